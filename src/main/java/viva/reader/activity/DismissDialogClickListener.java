/*
 * Dismisses the magazine list's confirm dialog on click without starting any task, unlike the
 * dialog's confirm listener.
 */
package viva.reader.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final MagzineShowActivity activity;

    DismissDialogClickListener(final MagzineShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
