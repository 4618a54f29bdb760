/*
 * On click, when a listener is set and screenMode equals 1, hides the back layout and reports
 * onZoomIn; in any other case the click does nothing.
 */
package com.solnorix.player.widget;

import android.view.View;

class PlayerZoomClickListener implements View.OnClickListener {

	final VivaPlayerView playerView;

	PlayerZoomClickListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onClick(View v) {
		if (playerView.listener != null) {
			if (playerView.screenMode == 1) {
				playerView.backLayout.setVisibility(View.INVISIBLE);
				playerView.listener.onZoomIn();
			}
		}
	}
}
