/*
 * Positive-button handler of the lottery failure dialog built in LuckyResultHandler: it dismisses
 * the dialog when one is given and finishes the lottery activity.
 */
package viva.reader.mine.activity;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {

    private final LuckyResultHandler dialogHolder;

    DialogOkListener(LuckyResultHandler holder) {
        this.dialogHolder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogHolder.activity.finish();
    }
}
