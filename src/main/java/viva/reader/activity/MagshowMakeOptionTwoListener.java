/*
 * Click handler that marks imgTwo selected and imgOne not, and records permission 2 on the
 * activity for the later PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionTwoListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwo;
    final Button imgOne;
    MagshowMakeOptionTwoListener(MagshowMakeActivity activity, Button imgTwo, Button imgOne) {
        this.activity = activity;
        this.imgTwo = imgTwo;
        this.imgOne = imgOne;
    }

    public void onClick(View view) {
        this.imgTwo.setSelected(true);
        this.imgOne.setSelected(false);
        this.activity.permission = 2;
    }
}
