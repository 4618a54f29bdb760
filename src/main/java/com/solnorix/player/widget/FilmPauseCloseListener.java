/*
 * Hides the film player's pause view and start-state view when the pause page reports onClose, but
 * only when the start-state view exists.
 */
package com.solnorix.player.widget;

import android.view.View;

/**
 * 暂停页关闭时隐藏暂停视图
 *
 */
class FilmPauseCloseListener implements VivaPlayerPauseView.PlayerPauseViewListener {
    final VivaPlayerFilmVideoView owner;

    FilmPauseCloseListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        if (owner.startStateView != null) {
            owner.pauseView.setVisibility(View.GONE);
            owner.startStateView.setVisibility(View.GONE);
        }
    }
}
