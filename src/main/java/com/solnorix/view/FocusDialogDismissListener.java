/*
 * Dialog button handler for the focus view that just closes the dialog; the stored focus view is
 * never used.
 */
package com.solnorix.view;

import android.content.DialogInterface;

class FocusDialogDismissListener implements DialogInterface.OnClickListener {
    final AdFocusView focusView;

    FocusDialogDismissListener(AdFocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
