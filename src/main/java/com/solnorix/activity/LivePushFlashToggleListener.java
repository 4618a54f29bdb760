/*
 * Toggles the camera flash during live push. The started field holds the flash state: it is
 * flipped first and then passed to the pusher. The pusher's boolean result decides between a
 * failure toast and swapping the flash icon.
 */
package com.solnorix.activity;

import android.view.View;
import android.widget.Toast;

import com.solnorix.utils.Utils;

/**
 * 点击开启/关闭 闪光灯
 */
class LivePushFlashToggleListener implements View.OnClickListener {
    
    final LivePushActivity activity;

    LivePushFlashToggleListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Without a pusher, a tap does nothing.
        if (null != activity.pusher) {
            // The front camera has no flash, so started stays as it is and only a toast is shown.
            if (activity.frontCamera) {
                Toast.makeText(activity, "前置摄像无法打开闪光灯", Toast.LENGTH_SHORT).show();
            } else {
                activity.started = !activity.started;
                if (!activity.pusher.turnOnFlashLight(activity.started)) {
                    Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (activity.started) {
                        activity.flashIcon.setImageResource(Utils.getDrawableId(activity, "player_record_flash_on"));
                    } else {
                        activity.flashIcon.setImageResource(Utils.getDrawableId(activity, "player_record_flash_off"));
                    }
                }
            }
        }
    }
}
