/*
 * Passes a click on its view to the pause view's listener as onClose; without a listener the click
 * is dropped.
 */
package com.solnorix.player.widget;

import android.view.View;

class PauseCloseClickListener implements View.OnClickListener {

	final VivaPlayerPauseView pauseView;

	PauseCloseClickListener(VivaPlayerPauseView pauseView) {
		this.pauseView = pauseView;
	}

	@Override
	public void onClick(View v) {
		if (pauseView.listener != null) {
			pauseView.listener.onClose();
		}
	}
}
