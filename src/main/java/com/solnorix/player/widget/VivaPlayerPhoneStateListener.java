/*
 * Mutes the shared player while a call rings or is in progress, and unmutes it when the phone
 * returns to idle; any other state code leaves the mute setting unchanged.
 */
package com.solnorix.player.widget;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solnorix.player.utils.VivaPlayerInstance;

class VivaPlayerPhoneStateListener extends PhoneStateListener {
    final VivaPlayerAbstractVideoView videoView;

    VivaPlayerPhoneStateListener(VivaPlayerAbstractVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        // The base class runs first, and then the state is mapped to setMute, with ringing and
        // off-hook both muting.
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                VivaPlayerInstance.setMute(false);
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                VivaPlayerInstance.setMute(true);
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                VivaPlayerInstance.setMute(true);
                return;
            default:
                return;
        }
    }
}
