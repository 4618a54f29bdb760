/*
 * On touch-down while the player state view is hidden, toggles the on-air controller: it is either
 * shown with a 2000 ms auto-hide or hidden. That touch-down and every move are consumed. Other
 * events are consumed only in full-screen mode.
 */
package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 点击显示或隐藏控制器
 */
class OnAirTouchListener implements View.OnTouchListener {
    final VivaPlayerOnAirBaseView owner;

    OnAirTouchListener(VivaPlayerOnAirBaseView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN && owner.mPlayerStateView.getVisibility() != View.VISIBLE) {
            if (owner.getControllerViewVisibility() != View.VISIBLE) {
                owner.setControllerViewVisibility(View.VISIBLE);
                owner.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL);
                owner.handler.sendEmptyMessageDelayed(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
            } else {
                owner.setControllerViewVisibility(View.GONE);
            }
            // Returning true on the down lets this listener receive the rest of the gesture.
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // Moves are consumed in either screen mode, so they never reach the view's own
            // onTouchEvent.
            return true;
        }
        if (owner.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            return true;
        } else {
            return false;
        }

    }
}
