/*
 * Negative button of the mobile-data dialog. It only closes the dialog, so no upload starts and
 * the form keeps what was entered.
 */
package com.solnorix.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final LivePushPersonalVerifyActivity activity;

    DismissDialogClickListener(LivePushPersonalVerifyActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
