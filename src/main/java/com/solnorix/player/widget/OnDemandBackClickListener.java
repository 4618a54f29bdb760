package com.solnorix.player.widget;

import android.view.View;

class OnDemandBackClickListener implements View.OnClickListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandBackClickListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	/**
	 * In mode 1, back only leaves to mode 0; otherwise it is forwarded as onBack.
	 */
	public void onClick(View v) {
		if (onDemandView.mCurrentMode == 1) {
			onDemandView.setScreenMode(0);
			// Uses two different listeners here, each checked for null on its own.
			if (onDemandView.mListener != null) {
				onDemandView.mListener.onZoomIn();
			}
		} else {
			if (onDemandView.mOnAirPlayerListener != null) {
				onDemandView.mOnAirPlayerListener.onBack();
			}
		}
	}

}
