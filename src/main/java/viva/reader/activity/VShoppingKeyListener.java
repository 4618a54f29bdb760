/*
 * Key handler for the shopping error dialog. Back dismisses the dialog, finishes the activity and
 * consumes the event. Other keys return false, so the dialog handles them as usual.
 */
package viva.reader.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VShoppingKeyListener implements DialogInterface.OnKeyListener {
    final VShoppingHandler handler;
    
    VShoppingKeyListener(VShoppingHandler h) {
        handler = h;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            handler.activity.finish();
            ret = true;
        }
        return ret;
    }
}
