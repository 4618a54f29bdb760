/*
 * Retry handler for the on-air player view: a click restarts playback through startPlay only while
 * the refresh image is visible, and is ignored otherwise.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaOnairRetryClickListener implements View.OnClickListener {
    final VivaOnairPlayerView onairView;

    VivaOnairRetryClickListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onClick(View v) {
        if (this.onairView.refreshImage.getVisibility() == View.VISIBLE) {
            this.onairView.startPlay();
        }
    }
}
