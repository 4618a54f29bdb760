/*
 * Forwards share requests from the pause page to the film view's pauseShareListener when one is
 * set; onJumpApp has an empty body and does nothing.
 */
package com.solnorix.player.widget;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

/**
 * 暂停页分享回调
 */
class FilmShareListener implements OnShareListener {
    final VivaPlayerFilmVideoView owner;

    FilmShareListener(VivaPlayerFilmVideoView owner) {
        this.owner =owner;
    }

    @Override
    public void onShare(AdData AdData) {
        if (owner.pauseShareListener != null) {
            owner.pauseShareListener.onShare(AdData);
        }
    }

    @Override
    public void onJumpApp(Context context, AdData AdData) {

    }
}
