/*
 * Closes a confirmation dialog and, if no action is running yet, starts one on the activity and
 * records the chosen value.
 */
package viva.reader.liveroom;

import android.app.Dialog;
import android.view.View;

class LiveActionDialogListener implements View.OnClickListener {
    final LiveDetailActivity activity;
    final Dialog dialog;
    final String value;

    LiveActionDialogListener(LiveDetailActivity liveDetailActivity, Dialog dialog, String value) {
        this.activity = liveDetailActivity;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (!this.activity.isActionStarted) {
            // startAction runs before actionValue is assigned, so during that call it still sees
            // the previous value.
            this.activity.startAction();
            this.activity.actionValue = this.value;
        }
    }
}
