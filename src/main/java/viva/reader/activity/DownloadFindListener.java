/*
 * Click handler that passes each tap straight to the download activity's tofind method.
 */
package viva.reader.activity;

import android.view.View;

class DownloadFindListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadFindListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.tofind();
    }
}
