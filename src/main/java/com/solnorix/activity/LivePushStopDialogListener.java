/*
 * Releases the live push activity when the dialog's stop button is pressed; the which value is not
 * checked.
 */
package com.solnorix.activity;

import android.content.DialogInterface;

/**
 * 停止推流
 */
class LivePushStopDialogListener implements DialogInterface.OnClickListener {
    
    final LivePushActivity activity;

    LivePushStopDialogListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.release();
    }
}
