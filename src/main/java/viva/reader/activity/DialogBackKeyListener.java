/*
 * Closes the progress dialog with closeProgressDialog(false) when back is pressed while the dialog
 * has focus.
 */
package viva.reader.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final MagshowMakeActivity activity;

    DialogBackKeyListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on the down event runs the close once per press; returning false still
            // lets the dialog handle back itself.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.closeProgressDialog(false);
            }
        }
        return false;
    }
}
