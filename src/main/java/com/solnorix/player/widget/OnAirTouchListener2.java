package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class OnAirTouchListener2 implements View.OnTouchListener {

	final VivaPlayerOnAirView onAirView;

	OnAirTouchListener2(VivaPlayerOnAirView onAirView) {
		this.onAirView = onAirView;
	}

	/**
	 * Only ACTION_DOWN toggles the controller, and only while mPlayerStateView is not visible.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (onAirView.mPlayerStateView.getVisibility() != View.VISIBLE) {
				if (onAirView.getControllerViewVisibility() != View.VISIBLE) {
					onAirView.setControllerViewVisibility(View.VISIBLE);
					// Drop any pending hide message before posting again, so only one is queued and it
					// fires 2000 ms after the latest show.
					onAirView.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL);
					onAirView.handler.sendEmptyMessageDelayed(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL, 2000);
				} else {
					onAirView.setControllerViewVisibility(View.GONE);
				}
			}
		}
		// The event is consumed only in mode 1; otherwise it goes on to the view's own handling.
		return onAirView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
	}
}
