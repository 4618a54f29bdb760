/*
 * Click handler that marks imgOne selected and imgTwo not, and records permission 1 on the
 * activity for the later PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionOneListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwo;
    final Button imgOne;
    MagshowMakeOptionOneListener(MagshowMakeActivity activity, Button imgTwo, Button imgOne) {
        this.activity = activity;
        this.imgTwo = imgTwo;
        this.imgOne = imgOne;
    }

    public void onClick(View view) {
        this.imgTwo.setSelected(false);
        this.imgOne.setSelected(true);
        this.activity.permission = 1;
    }
}
