/*
 * Click handler that closes the settings screen's alert dialog, if one exists, and then has the
 * activity clear its other dialogs.
 */
package viva.reader.activity;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final PersonalSettingsActivity activity;

    DismissDialogClickListener2(PersonalSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
            // Nulling the field makes later null checks treat the dialog as gone.
            activity.alertDialog = null;
        }
        activity.clearDialogs();
    }
}
