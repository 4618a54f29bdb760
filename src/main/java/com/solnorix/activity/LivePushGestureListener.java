/*
 * Implements every GestureDetector callback without acting on any gesture: each boolean callback
 * returns false and the void ones are empty. The stored LivePushActivity is not read here.
 */
package com.solnorix.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势回调。点击对焦由推流配置的 setTouchFocus 处理，缩放由 LivePushScaleListener 处理，
 * 这里不消费任何手势。
 */
class LivePushGestureListener implements GestureDetector.OnGestureListener {

    final LivePushActivity activity;

    LivePushGestureListener(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here makes GestureDetector.onTouchEvent report the down event as
        // unhandled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
