/*
 * Click handler that closes the award dialog if one is showing, re-enables the back button and
 * finishes the activity with an isHadAward result carrying activity.flagUnused.
 */
package viva.reader.activity;

import android.content.Intent;
import android.view.View;

class AwardCloseClickListener implements View.OnClickListener {

    final AwardidInfoAcitivty activity;

    AwardCloseClickListener(AwardidInfoAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            // Nulling the field makes later null checks skip the already dismissed dialog.
            activity.dialog = null;
        }
        activity.backButton.setEnabled(true);
        activity.setResultIntent(new Intent().putExtra("isHadAward", activity.flagUnused));
        activity.finish();
    }

}
