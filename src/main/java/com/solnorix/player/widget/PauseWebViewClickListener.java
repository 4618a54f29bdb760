/*
 * Handles a web view click on the pause view. A set custom click listener receives the pause
 * view's ad data; otherwise handlerClick(false) runs.
 */
package com.solnorix.player.widget;

import com.solnorix.widget.CustomerWebView;

class PauseWebViewClickListener implements CustomerWebView.OnWebViewClickListener {

	final VivaPlayerPauseView pauseView;

	PauseWebViewClickListener(VivaPlayerPauseView pauseView) {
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
