/*
 * Starts playback through startPlay on click, but only while the player view's start button is
 * visible.
 */
package com.solnorix.player.widget;

import android.view.View;

class PlayerStartPlayClickListener implements View.OnClickListener {

	final VivaPlayerView playerView;

	PlayerStartPlayClickListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onClick(View v) {
		if (playerView.startButton.getVisibility() == View.VISIBLE) {
			playerView.startPlay();
		}
	}
}
