/*
 * Pauses and resumes the live push pusher as the phone call state changes. An idle line resumes
 * pushing. A ringing or answered call pauses it and asks the activity to schedule its timeout.
 * Each pusher call is skipped when no pusher exists.
 */
package com.solnorix.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听器
 */
class LivePushPhoneStateListener extends PhoneStateListener {
    
    final LivePushActivity activity;

    LivePushPhoneStateListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (null != activity.pusher) {
                    activity.pusher.resumePusher();
                }
                break;
                
            // Off-hook and ringing are handled the same way; scheduleTimeout is called even when
            // there is no pusher to pause.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (null != activity.pusher) {
                    activity.pusher.pausePusher();
                }
                activity.scheduleTimeout();
                break;
                
            case TelephonyManager.CALL_STATE_RINGING:
                if (null != activity.pusher) {
                    activity.pusher.pausePusher();
                }
                activity.scheduleTimeout();
                break;
        }
    }
}
