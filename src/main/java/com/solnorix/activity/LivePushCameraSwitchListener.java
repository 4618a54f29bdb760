/*
 * Switches between the front and rear cameras for live push and keeps the flash state matched to
 * the chosen camera.
 */
package com.solnorix.activity;

import android.view.View;

import com.solnorix.utils.Utils;

/**
 * 切换摄像头
 */
class LivePushCameraSwitchListener implements View.OnClickListener {
    
    final LivePushActivity activity;

    LivePushCameraSwitchListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.frontCamera = !activity.frontCamera;
        // While pushing, the pusher switches the camera live; otherwise the choice is only written
        // to the push config.
        if (activity.pusher.isPushing()) {
            activity.pusher.switchCamera();
        } else {
            activity.pushConfig.setFrontCamera(activity.frontCamera);
        }
        
        // On the front camera, started is cleared and the flash is turned off; back on the rear
        // camera, the on icon is restored only if started is still true.
        if (activity.frontCamera) {
            activity.started = false;
            activity.pusher.turnOnFlashLight(activity.started);
            activity.flashIcon.setImageResource(Utils.getDrawableId(activity, "player_record_flash_off"));
        } else {
            if (activity.started) {
                activity.flashIcon.setImageResource(Utils.getDrawableId(activity, "player_record_flash_on"));
            }
        }
    }
}
