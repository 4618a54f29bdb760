/*
 * On click, closes edit mode on DownloadActivity and then calls delete_ok on its download
 * controller, in that order.
 */
package viva.reader.activity;

import android.view.View;

class DownloadDeleteClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadDeleteClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeEditMode();
        activity.downloadController.delete_ok();
    }
}
