/*
 * Starts or stops live push from the control icon, and the pushing flag tracks the current state.
 */
package com.solnorix.activity;

import android.view.View;

import com.solnorix.utils.Utils;

/**
 * 点击开始/停止 直播
 */
class LivePushRecordToggleListener implements View.OnClickListener {
    
    final LivePushActivity activity;

    LivePushRecordToggleListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (!activity.pushing) {
            // The flag takes startPush's result, so a failed start leaves it false and keeps the
            // start icon.
            activity.pushing = activity.startPush();
            if (activity.pushing) {
                activity.controlIcon.setImageResource(Utils.getDrawableId(activity, "player_record_stop"));
            }
        } else {
            // Stopping resets the control icon to start.
            activity.stopPush();
            activity.controlIcon.setImageResource(Utils.getDrawableId(activity, "player_record_start"));
        }
    }
}
