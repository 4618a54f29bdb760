/*
 * Selects imgOneFourth and clears imgTwoFourth, then stores permission 1 on the activity; the
 * result handler passes that value on in the PERMISSION extra.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.Button;

class MagshowMakeOptionOneFourthListener implements View.OnClickListener {
    final MagshowMakeActivity activity;
    final Button imgTwoFourth;
    final Button imgOneFourth;
    MagshowMakeOptionOneFourthListener(MagshowMakeActivity activity, Button imgTwoFourth, Button imgOneFourth) {
        this.activity = activity;
        this.imgTwoFourth = imgTwoFourth;
        this.imgOneFourth = imgOneFourth;
    }

    public void onClick(View view) {
        this.imgTwoFourth.setSelected(false);
        this.imgOneFourth.setSelected(true);
        this.activity.permission = 1;
    }
}
