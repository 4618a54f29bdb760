/*
 * Click handler that dismisses the activity's back dialog if one is open.
 */
package viva.reader.activity;

import android.view.View;

/** Dismisses the back dialog */
class DismissPopupClickListener implements View.OnClickListener {
    final CreateTopicActivity activity;

    DismissPopupClickListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.backDialog != null) {
            activity.backDialog.dismiss();
            // Nulling the field makes a repeated click do nothing.
            activity.backDialog = null;
        }
    }
}
