/*
 * Handles the back button of an on-demand player view. In full screen it drops to half screen and
 * reports onZoomIn; in any other mode it reports onBack to mOnAirPlayerListener.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class OnDemandBackClickListener implements View.OnClickListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandBackClickListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	public void onClick(View v) {
		if (onDemandView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
			onDemandView.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
			if (onDemandView.mListener != null) {
				onDemandView.mListener.onZoomIn();
			}
		} else {
			// With no listener set, a back click outside full screen has no effect.
			if (onDemandView.mOnAirPlayerListener != null) {
				onDemandView.mOnAirPlayerListener.onBack();
			}
		}
	}

}
