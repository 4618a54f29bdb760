/*
 * Selects imgTwoThird, deselects imgOneThird and sets permission 2, the value the result handler
 * later puts in the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionTwoThirdListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwoThird;
    final Button imgOneThird;
    MagshowMakeOptionTwoThirdListener(MagshowMakeActivity activity, Button imgTwoThird, Button imgOneThird) {
        this.activity = activity;
        this.imgTwoThird = imgTwoThird;
        this.imgOneThird = imgOneThird;
    }

    public void onClick(View view) {
        this.imgTwoThird.setSelected(true);
        this.imgOneThird.setSelected(false);
        this.activity.permission = 2;
    }
}
