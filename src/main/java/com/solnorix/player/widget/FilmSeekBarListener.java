/*
 * Handles dragging of the film player's seek bar. mStartSeek is raised while a finger is on the
 * bar and cleared on release. On release the pause overlays are hidden, the button shows the
 * playing state, the player seeks to the bar's progress and the 2000 ms controller auto-hide timer
 * restarts. Without network the view reloads and a toast shows instead of seeking.
 */
package com.solnorix.player.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerPlayerStateView;

/**
 * 进度条拖动监听，松开时跳转到对应进度
 *
 */
class FilmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VivaPlayerFilmVideoView owner;

    FilmSeekBarListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Owner-side flag for an active drag; both exit paths of onStopTrackingTouch clear it.
        owner.mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.pauseView != null) {
            owner.pauseView.setVisibility(View.GONE);
            owner.startStateView.setVisibility(View.GONE);
        }
        owner.startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);

        // Seeks only for the bar whose resource name is "seekbar"; any other bar still gets the
        // state reset, timestamp and hide timer below.
        if (seekBar.getId() == Utils.getId(owner.mContext, "seekbar")) {
            int progress = seekBar.getProgress();
            // No network: reload, toast, clear the flag and return before the timestamp and hide
            // timer are touched, so no hide is scheduled.
            if (!NetworkUtils.isNetworkAvailable(owner.mContext)) {
                owner.reload();
                Toast.makeText(owner.mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                owner.mStartSeek = false;
                return;
            }
            // A paused player is resumed before seek, so releasing the bar leads to playback
            // rather than a seek while paused.
            if (!VivaPlayerInstance.isPlaying()) {
                VivaPlayerInstance.resume();
            }
            VivaPlayerInstance.seek(progress);
        }
        // Release time in milliseconds, stored on the owner.
        owner.mTrackingTouchTS = System.currentTimeMillis();
        owner.mStartSeek = false;
        // Removing first keeps only one hide message queued, which fires 2000 ms after release.
        owner.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL);
        owner.handler.sendEmptyMessageDelayed(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
    }
}
