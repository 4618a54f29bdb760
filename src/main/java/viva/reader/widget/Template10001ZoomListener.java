/*
 * When the ad player view zooms out, this sets the global VideoHelper.isADFullScreen flag to true.
 * Nothing here resets it.
 */
package viva.reader.widget;

import com.solnorix.view.AdFeedView;

import viva.reader.util.VideoHelper;

class Template10001ZoomListener implements AdFeedView.OnBizPlayerViewZoomListener {
    final Template10001View view;

    Template10001ZoomListener(Template10001View view) {
        this.view = view;
    }

    @Override
    public void onZoomOut() {
        VideoHelper.isADFullScreen = true;
    }
}
