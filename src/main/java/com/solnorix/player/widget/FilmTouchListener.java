/*
 * On each touch-down, toggles the film controller as long as the player state view is not visible.
 * Touches are consumed only in full-screen mode.
 */
package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 点击隐藏和显示控制器
 */
class FilmTouchListener implements View.OnTouchListener {
    final VivaPlayerFilmVideoView owner;

    FilmTouchListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While mPlayerStateView is visible, touches leave the controller as it is.
            if (owner.mPlayerStateView.getVisibility() != View.VISIBLE) {
                if (owner.getControllerViewVisibility() != View.VISIBLE) {
                    owner.setControllerViewVisibility(View.VISIBLE);

                    // Showing the controller schedules hiding after 2000 ms and cancels any
                    // earlier one.
                    owner.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL);
                    owner.handler.sendEmptyMessageDelayed(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
                } else {
                    // Hiding by hand removes no queued hide message; one already queued stays
                    // queued.
                    owner.setControllerViewVisibility(View.GONE);
                }
            }
        }
        if (owner.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) { //只有在全屏模式下拦截触摸事件
            return true;
        } else {
            // false passes the event on, so in half-screen mode the view's own touch handling and
            // click listeners still run.
            return false;
        }
    }
}
