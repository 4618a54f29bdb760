/*
 * Restarts playback through startPlay on click, but only while the player view's refresh button is
 * visible.
 */
package com.solnorix.player.widget;

import android.view.View;

class PlayerRetryClickListener implements View.OnClickListener {

	final VivaPlayerView playerView;

	PlayerRetryClickListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onClick(View v) {
		if (playerView.refreshButton.getVisibility() == View.VISIBLE) {
			playerView.startPlay();
		}
	}
}
