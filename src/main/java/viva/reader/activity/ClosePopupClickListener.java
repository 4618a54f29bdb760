/*
 * Resets the activity's popup state and then dismisses the popup dialog, in that order, on each
 * click.
 */
package viva.reader.activity;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;

    ClosePopupClickListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetPopupState();
        activity.popupDialog.dismiss();
    }
}
