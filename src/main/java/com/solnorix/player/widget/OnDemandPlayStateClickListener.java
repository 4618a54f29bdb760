/*
 * On click, asks the on-demand view to request remote ad data. It sets the start/pause control to
 * playing when that call returns true, and to stopped when it returns false.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.widget.CustomerPlayerStateView;

class OnDemandPlayStateClickListener implements View.OnClickListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandPlayStateClickListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	public void onClick(View v) {
		boolean requestAd = onDemandView.requestRemoteAdData();
		if (requestAd) {
			onDemandView.startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
		} else {
			onDemandView.startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
		}
	}
}
