/*
 * Switches a live player view between full and half screen on each click and reports the result to
 * its listener.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class OnAirZoomClickListener implements View.OnClickListener {

	final VivaPlayerOnAirView onAirView;

	OnAirZoomClickListener(VivaPlayerOnAirView onAirView) {
		this.onAirView = onAirView;
	}

	public void onClick(View v) {
		int mode = onAirView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN ? VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN : VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
		onAirView.setScreenMode(mode);
		if (onAirView.mListener != null) {
			// This re-reads mCurrentMode after setScreenMode instead of using mode. Full screen
			// fires onZoomOut, and any other mode fires onZoomIn.
			if (onAirView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
				onAirView.mListener.onZoomOut();
			} else {
				onAirView.mListener.onZoomIn();
			}
		}

	}
}
