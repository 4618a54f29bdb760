/*
 * Click handler that dismisses and clears the back dialog when one is open, finishes the activity
 * and then re-enables dayImageText.
 */
package viva.reader.mine.activity;

import android.view.View;

class CloseAndFinishListener implements View.OnClickListener {

    private final LuckyguyActicity activity;

    CloseAndFinishListener(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onClick(View v) {
        if (activity.backDialog != null) {
            activity.backDialog.dismiss();
            // Clearing the field makes later null checks treat the dialog as closed.
            activity.backDialog = null;
        }
        activity.finish();
        activity.dayImageText.setEnabled(true);
    }
}
