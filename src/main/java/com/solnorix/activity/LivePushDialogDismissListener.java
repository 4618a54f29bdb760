/*
 * Dismisses the live push dialog when its button is pressed and leaves the activity and its push
 * state unchanged.
 */
package com.solnorix.activity;

import android.content.DialogInterface;

/**
 * 关闭 dialog
 */
class LivePushDialogDismissListener implements DialogInterface.OnClickListener {
    
    final LivePushActivity activity;

    LivePushDialogDismissListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
