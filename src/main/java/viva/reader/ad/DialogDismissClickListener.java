/*
 * Handles the cancel button of the live-reminder dialog by dismissing it; the dialog's dismiss
 * listener then finishes the activity.
 */
package viva.reader.ad;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AdShareActivity activity;
    final Dialog dialog;
    DialogDismissClickListener(AdShareActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
