/*
 * Closes a live-state dialog and acts on the state string it was built with; any state other than
 * "live_start" or "live_loading" only closes the dialog.
 */
package viva.reader.liveroom;

import android.app.Dialog;
import android.view.View;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.DeviceUtil;

class LiveStateDialogListener implements View.OnClickListener {
    final LiveDetailActivity activity;
    final Dialog dialog;
    final String state;

    LiveStateDialogListener(LiveDetailActivity liveDetailActivity, Dialog dialog, String state) {
        this.activity = liveDetailActivity;
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Starting playback also keeps the screen awake.
        if (this.state.equals("live_start")) {
            DeviceUtil.openScreenWake(this.activity);
            this.activity.playerView.startPlay();
        } else if (this.state.equals("live_loading")) {
            if (this.activity.playerView != null) {
                this.activity.playerView.curlDown(false);
            }
            // In the loading case the shared player is resumed even when playerView is null; only
            // the curlDown call is guarded.
            VivaPlayerInstance.onViewResume();
        }
    }
}
