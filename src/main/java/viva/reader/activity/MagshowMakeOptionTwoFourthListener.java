/*
 * Selects imgTwoFourth and clears imgOneFourth, then stores permission 2 on the activity; the
 * result handler passes that value on in the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionTwoFourthListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwoFourth;
    final Button imgOneFourth;
    MagshowMakeOptionTwoFourthListener(MagshowMakeActivity activity, Button imgTwoFourth, Button imgOneFourth) {
        this.activity = activity;
        this.imgTwoFourth = imgTwoFourth;
        this.imgOneFourth = imgOneFourth;
    }

    public void onClick(View view) {
        this.imgTwoFourth.setSelected(true);
        this.imgOneFourth.setSelected(false);
        this.activity.permission = 2;
    }
}
