/*
 * Routes every click on its view to the pause view's handlerClick, always passing false.
 */
package com.solnorix.player.widget;

import android.view.View;

class PauseViewClickListener implements View.OnClickListener {

	final VivaPlayerPauseView pauseView;

	PauseViewClickListener(VivaPlayerPauseView pauseView) {
		this.pauseView = pauseView;
	}

	public void onClick(View v) {
		pauseView.handlerClick(false);
	}
}
