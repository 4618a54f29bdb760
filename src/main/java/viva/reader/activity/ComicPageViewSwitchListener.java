/*
 * Shows or hides the comic page activity's topGoneLayout as the ViewAllShowLinearLayout reports
 * its content being shown or hidden, using VISIBLE and GONE.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.widget.ViewAllShowLinearLayout;

class ComicPageViewSwitchListener implements
        ViewAllShowLinearLayout.ViewSwitchListener {
    final ComicPageActivity activity;

    ComicPageViewSwitchListener(ComicPageActivity comicPageActivity) {
        this.activity = comicPageActivity;
    }
    @Override
    public void onViewShow() {
        activity.topGoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewGone() {
        // GONE rather than INVISIBLE, so the layout also gives up its space.
        activity.topGoneLayout.setVisibility(View.GONE);
    }
}
