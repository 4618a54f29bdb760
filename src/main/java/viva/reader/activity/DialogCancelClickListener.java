/*
 * Closes the make activity's progress dialog on click, passing false just as the dialog's back-key
 * handler does.
 */
package viva.reader.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;

    DialogCancelClickListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeProgressDialog(false);
    }
}
