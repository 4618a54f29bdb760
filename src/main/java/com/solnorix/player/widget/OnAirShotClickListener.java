/*
 * Toggles the shot overlay of a live player view on click. It flips mShotOpen, swaps the toggle
 * icon, notifies mOnAirPlayerListener, and shows or hides the shot web view.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.utils.Utils;

class OnAirShotClickListener implements View.OnClickListener {

	final VivaPlayerOnAirView onAirView;

	OnAirShotClickListener(VivaPlayerOnAirView onAirView) {
		this.onAirView = onAirView;
	}

	public void onClick(View v) {
		// While shots are disabled, every click is ignored.
		if (onAirView.mIsShotEnabled) {
			if (onAirView.mShotOpen) {
				onAirView.mShotOpen = false;
				onAirView.mShotIv.setImageResource(Utils.getDrawableId(onAirView.mContext, "player_shot_open"));
				if (onAirView.mOnAirPlayerListener != null) {
					onAirView.mOnAirPlayerListener.onShotClose();
				}
				onAirView.mShotWv.setVisibility(View.GONE);
			} else {
				onAirView.mShotOpen = true;
				onAirView.mShotIv.setImageResource(Utils.getDrawableId(onAirView.mContext, "player_shot_close"));
				if (onAirView.mOnAirPlayerListener != null) {
					onAirView.mOnAirPlayerListener.onShotOpen();
				}
				// A flagged shot error keeps the web view hidden, but the open state and icon
				// still change.
				if (!onAirView.mIsShotError) {
					onAirView.mShotWv.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
