/*
 * Drives seeking from the on-demand view's seek bar. mStartSeek is raised while the thumb is
 * dragged and lowered on release, at which point the player seeks and the delayed 1002 message on
 * shotHandler is rescheduled.
 */
package com.solnorix.player.widget;

import android.widget.SeekBar;
import android.widget.Toast;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerPlayerStateView;

class OnDemandSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandSeekBarListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		onDemandView.mStartSeek = true;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// The control shows playing on every release, even when the offline branch below returns
		// early.
		onDemandView.startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
		int id = seekBar.getId();
		// Only the bar whose id matches the "seekbar" resource seeks. Any other bar goes straight
		// to the timestamp and rescheduling.
		if (id == Utils.getId(onDemandView.mContext, "seekbar")) {
			int progress = seekBar.getProgress();
			// When offline, the view reloads, a toast appears and the method returns, so
			// mTrackingTouchTS is left unchanged and no 1002 message is posted.
			if (!NetworkUtils.isNetworkAvailable(onDemandView.mContext)) {
				onDemandView.mStartSeek = false;
				onDemandView.reload();
				Toast.makeText(onDemandView.mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!VivaPlayerInstance.isPlaying()) {
					VivaPlayerInstance.resume();
				}
				VivaPlayerInstance.seek(progress);
			}
		}
		onDemandView.mTrackingTouchTS = System.currentTimeMillis();
		onDemandView.mStartSeek = false;
		// Removing before resending keeps a single 1002 message queued, due 2000 ms after the
		// latest release.
		onDemandView.shotHandler.removeMessages(1002);
		onDemandView.shotHandler.sendEmptyMessageDelayed(1002, 2000);
	}

}
