/*
 * Handles a tap on a SelfMediaActivity tab. It marks the tap as a radio group click and selects
 * that radio index. On devices the config flags, it also closes the open state.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;

class SelfMediaRadioClickListener implements View.OnClickListener {
    final SelfMediaActivity activity;
    final int index;

    SelfMediaRadioClickListener(SelfMediaActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.radioGroupClicked = true;
        activity.selectRadio(index);
        if (VivaApplication.config.devicesNeedRecevierTouchEvent()) {
            activity.closeState();
        }
    }
}
