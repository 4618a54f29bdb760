/*
 * Forwards share requests to the player view's listener as onClipShare with the same ad data, and
 * skips them when no listener is set.
 */
package com.solnorix.player.widget;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

class PlayerClipShareListener implements OnShareListener {

	final VivaPlayerView playerView;

	PlayerClipShareListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onShare(AdData adData) {
		if (playerView.listener != null) {
			playerView.listener.onClipShare(adData);
		}
	}

	/**
	 * This method has no body, so app-jump requests have no effect here.
	 */
	@Override
	public void onJumpApp(Context context, AdData adData) {

	}
}
