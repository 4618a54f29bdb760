/*
 * Resumes the shared player on click, restarts the controller auto-hide timer, sets the play/pause
 * button to the playing state and hides the pause overlays.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.widget.CustomerPlayerStateView;

/**
 * 点击后播放器继续播放
 */
class FilmResumeClickListener implements View.OnClickListener {
    final VivaPlayerFilmVideoView owner;

    FilmResumeClickListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            VivaPlayerInstance.resume();

            // Restarts the 2000 ms hide-controller timer and drops any earlier one.
            owner.handler.removeMessages(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL);
            owner.handler.sendEmptyMessageDelayed(VivaPlayerAbstractVideoView.MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);

            owner.startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);

            if (owner.pauseView != null) {
                owner.pauseView.setVisibility(View.GONE);
                owner.startStateView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception from resume or any view update is printed and dropped, so the steps
            // after the failing one are skipped for this click.
            e.printStackTrace();
        }
    }
}
