/*
 * Selects imgOneThird, deselects imgTwoThird and sets permission 1, the value the result handler
 * later puts in the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionOneThirdListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwoThird;
    final Button imgOneThird;
    MagshowMakeOptionOneThirdListener(MagshowMakeActivity activity, Button imgTwoThird, Button imgOneThird) {
        this.activity = activity;
        this.imgTwoThird = imgTwoThird;
        this.imgOneThird = imgOneThird;
    }

    public void onClick(View view) {
        this.imgTwoThird.setSelected(false);
        this.imgOneThird.setSelected(true);
        this.activity.permission = 1;
    }
}
