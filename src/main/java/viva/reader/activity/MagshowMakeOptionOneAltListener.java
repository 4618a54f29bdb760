/*
 * Option handler that selects imgOne, deselects imgTwo and sets the activity's permission to 1,
 * which the result handler later sends as the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionOneAltListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwo;
    final Button imgOne;
    MagshowMakeOptionOneAltListener(MagshowMakeActivity magshowMakeActivity, Button imgTwo, Button imgOne) {
        this.activity = magshowMakeActivity;
        this.imgTwo = imgTwo;
        this.imgOne = imgOne;
    }

    public void onClick(View view) {
        this.imgTwo.setSelected(false);
        this.imgOne.setSelected(true);
        this.activity.permission = 1;
    }
}
