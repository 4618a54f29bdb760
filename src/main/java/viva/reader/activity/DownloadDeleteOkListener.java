/*
 * On click, opens the activity's popup first and then runs the controller's delete_ok step, in
 * that order.
 */
package viva.reader.activity;

import android.view.View;

class DownloadDeleteOkListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadDeleteOkListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.openPop();
        this.activity.downloadController.delete_ok();
    }
}
