/*
 * Forwards a click on its view to the ad player view's listener as onDestroy, and does nothing
 * when no listener is set.
 */
package com.solnorix.player.widget;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {

	final VivaAdPlayerView adPlayerView;

	AdCloseClickListener(VivaAdPlayerView adPlayerView) {
		this.adPlayerView = adPlayerView;
	}

	@Override
	public void onClick(View v) {
		if (adPlayerView.mListener != null) {
			adPlayerView.mListener.onDestroy();
		}
	}
}
