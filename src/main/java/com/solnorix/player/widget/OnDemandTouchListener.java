/*
 * On touch-down, shows or hides the on-demand view's controller bar, unless the player state view
 * is visible. The touch is consumed only in full-screen mode.
 */
package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class OnDemandTouchListener implements View.OnTouchListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandTouchListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (onDemandView.mPlayerStateView.getVisibility() != View.VISIBLE) {
				if (onDemandView.getControllerViewVisibility() != View.VISIBLE) {
					onDemandView.setControllerViewVisibility(View.VISIBLE);
					// Clearing pending 1002 messages before posting keeps a single one, due 2000
					// ms after the latest show. Hiding the bar posts nothing.
					onDemandView.shotHandler.removeMessages(1002);
					onDemandView.shotHandler.sendEmptyMessageDelayed(1002, 2000);
				} else {
					onDemandView.setControllerViewVisibility(View.GONE);
				}
			}
		}
		// This is evaluated for every event, not only ACTION_DOWN. Returning false in other modes
		// lets the view's own touch handling run.
		return onDemandView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
	}
}
