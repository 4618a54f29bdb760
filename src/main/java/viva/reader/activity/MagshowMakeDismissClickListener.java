/*
 * Click handler that selects imgTwoThird, deselects imgOneThird and dismisses the activity's
 * permission popup; unlike the option listeners, it leaves the permission field unchanged.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeDismissClickListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwoThird;
    final Button imgOneThird;
    MagshowMakeDismissClickListener(MagshowMakeActivity activity, Button imgTwoThird, Button imgOneThird) {
        this.activity = activity;
        this.imgTwoThird = imgTwoThird;
        this.imgOneThird = imgOneThird;
    }

    public void onClick(View view) {
        this.imgTwoThird.setSelected(true);
        this.imgOneThird.setSelected(false);
        this.activity.permissionPopup.dismiss();
    }
}
