/*
 * Switches an on-demand player view between full and half screen on each click and tells its
 * listener which way it went.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class OnDemandZoomClickListener implements View.OnClickListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandZoomClickListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	public void onClick(View v) {
		int mode = onDemandView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN ? VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN : VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
		onDemandView.setScreenMode(mode);
		if (onDemandView.mListener != null) {
			// The mode is read again after setScreenMode, not taken from mode. Full screen reports
			// onZoomOut, and any other mode reports onZoomIn.
			if (onDemandView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
				onDemandView.mListener.onZoomOut();
			} else {
				onDemandView.mListener.onZoomIn();
			}
		}
	}
}
