/*
 * Toggles the shot overlay of an on-demand player view on click. It flips mShotOpen, swaps the
 * toggle icon, notifies mOnAirPlayerListener, and shows or hides mShotWv.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.utils.Utils;

class OnDemandShotClickListener implements View.OnClickListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandShotClickListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	public void onClick(View v) {
		// Clicks have no effect at all while mIsShotEnabled is false.
		if (onDemandView.mIsShotEnabled) {
			if (onDemandView.mShotOpen) {
				onDemandView.mShotOpen = false;
				onDemandView.mShotIv.setImageResource(Utils.getDrawableId(onDemandView.mContext, "player_shot_open"));
				if (onDemandView.mOnAirPlayerListener != null) {
					onDemandView.mOnAirPlayerListener.onShotClose();
				}
				// The listener is told about the close before the web view is hidden.
				onDemandView.mShotWv.setVisibility(View.GONE);
			} else {
				onDemandView.mShotOpen = true;
				onDemandView.mShotIv.setImageResource(Utils.getDrawableId(onDemandView.mContext, "player_shot_close"));
				if (onDemandView.mOnAirPlayerListener != null) {
					onDemandView.mOnAirPlayerListener.onShotOpen();
				}
				// If a shot error was flagged, opening updates the state and icon but leaves the
				// web view hidden.
				if (!onDemandView.mIsShotError) {
					onDemandView.mShotWv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
