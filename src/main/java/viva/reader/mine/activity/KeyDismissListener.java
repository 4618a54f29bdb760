/*
 * Key listener of the lottery failure dialog: Back dismisses the dialog, finishes the activity and
 * returns true to consume the key. Any other key returns false, so the dialog handles it as usual.
 */
package viva.reader.mine.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {

    private final LuckyResultHandler dialogHolder;

    KeyDismissListener(LuckyResultHandler holder) {
        this.dialogHolder = holder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialogHolder.activity.finish();
            return true;
        }
        return false;
    }
}
