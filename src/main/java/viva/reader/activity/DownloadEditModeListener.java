/*
 * Switches the download activity into edit mode: it opens the edit UI, then records the mode in
 * isEditMode.
 */
package viva.reader.activity;

import android.view.View;

class DownloadEditModeListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadEditModeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.openEditMode();
        this.activity.isEditMode = true;
    }
}
