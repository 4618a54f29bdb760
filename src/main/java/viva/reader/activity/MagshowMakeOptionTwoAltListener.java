/*
 * Option handler that selects imgTwo, deselects imgOne and sets the activity's permission to 2,
 * which the result handler later sends as the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionTwoAltListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwo;
    final Button imgOne;
    MagshowMakeOptionTwoAltListener(MagshowMakeActivity magshowMakeActivity, Button imgTwo, Button imgOne) {
        this.activity = magshowMakeActivity;
        this.imgTwo = imgTwo;
        this.imgOne = imgOne;
    }

    public void onClick(View view) {
        this.imgTwo.setSelected(true);
        this.imgOne.setSelected(false);
        this.activity.permission = 2;
    }
}
