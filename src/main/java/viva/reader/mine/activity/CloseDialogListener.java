/*
 * Click handler that dismisses the activity's back dialog and clears the field, so a second click
 * finds nothing to dismiss; the activity stays open.
 */
package viva.reader.mine.activity;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    private final LuckyguyActicity activity;

    CloseDialogListener(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onClick(View v) {
        if (activity.backDialog != null) {
            activity.backDialog.dismiss();
            activity.backDialog = null;
        }
    }
}
