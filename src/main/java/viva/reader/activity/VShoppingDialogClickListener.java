/*
 * Button handler for the error dialog that VShoppingHandler builds. It dismisses the dialog when
 * one is given, then always finishes the activity.
 */
package viva.reader.activity;

import android.content.DialogInterface;

class VShoppingDialogClickListener implements DialogInterface.OnClickListener {
    final VShoppingHandler handler;
    
    VShoppingDialogClickListener(VShoppingHandler h) {
        handler = h;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        handler.activity.finish();
    }
}
