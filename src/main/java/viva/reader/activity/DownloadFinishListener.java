/*
 * Click handler that closes the download activity by calling its finish method.
 */
package viva.reader.activity;

import android.view.View;

class DownloadFinishListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadFinishListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
