/*
 * Forwards a click to the pause view's listener as onClose, and does nothing when no listener is
 * set.
 */
package com.solnorix.player.widget;

import android.view.View;

class PauseCloseButtonListener implements View.OnClickListener {

	final VivaPlayerPauseView pauseView;

	PauseCloseButtonListener(VivaPlayerPauseView pauseView) {
		this.pauseView = pauseView;
	}

	@Override
	public void onClick(View v) {
		if (pauseView.listener != null) {
			pauseView.listener.onClose();
		}

	}
}
