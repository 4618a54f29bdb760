/*
 * Turns pinch gestures into pusher zoom steps and keeps the current level in orientationMode.
 */
package com.solnorix.activity;

import android.view.ScaleGestureDetector;

/**
 * 缩放回调
 */
class LivePushScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    
    final LivePushActivity activity;

    LivePushScaleListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep reporting this gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each callback moves exactly one step, whatever the factor's size. Spreading raises the
        // level up to getMaxZoom and pinching lowers it to 0; with a maximum of 4 and a level of
        // 4, spreading keeps the level at 4.
        if (detector.getScaleFactor() > 1.0f) {
            activity.orientationMode = activity.orientationMode >= activity.pusher.getMaxZoom() ? activity.pusher.getMaxZoom() : activity.orientationMode + 1;
        } else {
            activity.orientationMode = activity.orientationMode <= 0 ? 0 : activity.orientationMode - 1;
        }

        activity.pusher.setZoom(activity.orientationMode);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
