/*
 * Hides the progress container and shows the failed-load layout. Because it changes views, it must
 * run on the UI thread.
 */
package viva.reader.activity;

import android.view.View;

/** Show loading error layout */
class ToggleLoadingRunnable implements Runnable {
    final CreateTopicActivity activity;

    ToggleLoadingRunnable(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressContainer.setVisibility(View.GONE);
        activity.failedLoadLayout.setVisibility(View.VISIBLE);
    }
}
