/*
 * When the pause view's web view is tapped, hands mAdData to the custom click listener if one is
 * set, and falls back to handlerClick(false) otherwise.
 */
package com.solnorix.player.widget;

import com.solnorix.widget.CustomerWebView;

class PauseWebViewTapListener implements CustomerWebView.OnWebViewClickListener {

	final VivaPlayerPauseView pauseView;

	PauseWebViewTapListener(VivaPlayerPauseView pauseView) {
		this.pauseView = pauseView;
	}

	@Override
	public void onClick() {
		if (pauseView.mCustomerClickListener != null) {
			pauseView.mCustomerClickListener.onCustomerClick(pauseView.mAdData);
		} else {
			pauseView.handlerClick(false);
		}
	}

}
