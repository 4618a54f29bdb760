package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.widget.CustomerPlayerStateView;

/**
 * 播放、暂停
 *
 */
class FilmPlayPauseClickListener implements View.OnClickListener {
    final VivaPlayerFilmVideoView owner;

    FilmPlayPauseClickListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // PLAYING follows a true result. It is the same state set after resume and seek; otherwise
        // STOPPED.
        if (owner.togglePlayPause(false, true)) {
            owner.startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
        } else {
            owner.startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
        }
    }
}
