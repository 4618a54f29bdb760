/*
 * Positive button of the mobile-data dialog. It starts the upload directly, because
 * checkBeforeUpload already checked the title, cover and network before it showed the dialog.
 */
package com.solnorix.activity;

import android.content.DialogInterface;

class ContinueUploadClickListener implements DialogInterface.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    ContinueUploadClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startUpload();
    }
}
