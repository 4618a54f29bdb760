/*
 * Handles a tab tap in TopicActivity. The tap counts as the current page when currentPosition
 * equals the tapped view's id, and refreshOrSelectPage uses that to choose between refreshing and
 * switching. The open state is closed on devices the config flags.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;

class TopicRadioClickListener implements View.OnClickListener {
    final TopicActivity activity;
    final int index;

    TopicRadioClickListener(TopicActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.radioGroupClicked = true;
        boolean isCurrentPage = activity.currentPosition == v.getId();
        activity.refreshOrSelectPage(isCurrentPage, index);
        if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
            activity.closeState();
        }
    }
}
