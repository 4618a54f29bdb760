package com.solnorix.player.widget;

import android.telephony.PhoneStateListener;

import com.solnorix.player.utils.VivaPlayerInstance;

/**
 * Mutes the shared player while a call is ringing or active.
 */
class VivaPlayerPhoneStateListener extends PhoneStateListener {
    final VivaPlayerAbstractVideoView videoView;

    VivaPlayerPhoneStateListener(VivaPlayerAbstractVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // CALL_STATE_IDLE (0) unmutes, while RINGING (1) and OFFHOOK (2) mute. Any other state
        // changes nothing.
        switch (state) {
            case 0:
                VivaPlayerInstance.setMute(false);
                return;
            case 1:
                VivaPlayerInstance.setMute(true);
                return;
            case 2:
                VivaPlayerInstance.setMute(true);
                return;
            default:
                return;
        }
    }
}
