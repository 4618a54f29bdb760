/*
 * Passes every touch on the live push view to both the gesture detector and the scale detector.
 */
package com.solnorix.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏幕触控回调
 */
class LivePushTouchListener implements View.OnTouchListener {
    
    final LivePushActivity activity;

    LivePushTouchListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        activity.scaleGestureDetector.onTouchEvent(event);
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
