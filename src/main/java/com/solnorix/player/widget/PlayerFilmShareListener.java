/*
 * Passes a pause-ad share from the film video view to the player view's listener as onPauseShare,
 * and skips it when no listener is set.
 */
package com.solnorix.player.widget;

import com.solnorix.model.AdData;

class PlayerFilmShareListener implements VivaPlayerFilmVideoView.OnPauseAdShareListener {

	final VivaPlayerView playerView;

	PlayerFilmShareListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onShare(AdData adData) {
		if (playerView.listener != null) {
			playerView.listener.onPauseShare(adData);
		}
	}
}
