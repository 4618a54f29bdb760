/*
 * Click handler that dismisses the activity's award dialog and clears the field but leaves the
 * activity open; a second click finds null and does nothing.
 */
package viva.reader.activity;

import android.view.View;

class AwardDismissClickListener implements View.OnClickListener {

    final AwardidInfoAcitivty activity;

    AwardDismissClickListener(AwardidInfoAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

}
