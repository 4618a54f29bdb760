/*
 * Dismisses the make activity's exit dialog on click and leaves the upload and the activity
 * untouched.
 */
package viva.reader.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;

    DismissClickListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
