/*
 * Confirm button of the focus view's play dialog: after closing the dialog, it opens
 * MediaPlayActivity from position 0 for the focus ad.
 */
package com.solnorix.view;

import android.content.DialogInterface;

import com.solnorix.activity.MediaPlayActivity;
import com.solnorix.player.utils.VivaPlayerInstance;

class FocusPlayConfirmListener implements DialogInterface.OnClickListener {
    final AdFocusView focusView;

    FocusPlayConfirmListener(AdFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without ad data or content, nothing plays, though the dialog is still closed.
        if (focusView.mAdData != null && focusView.mAdData.content != null) {
            // Any shared player view is detached and the shared player released before the
            // activity opens.
            if (VivaPlayerInstance.mPlayerView != null) {
                VivaPlayerInstance.mPlayerView.removeFromSuperView();
            }
            VivaPlayerInstance.release();
            MediaPlayActivity.forward(focusView.mContext, focusView.mAdData, focusView.mShareListener, 0);
        }
    }
}
