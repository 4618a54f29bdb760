/*
 * Click handler that puts the film player into half-screen mode, whatever the mode was before, and
 * then calls onZoomIn on its listener when one is set.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 退出全屏
 *
 */
class FilmZoomInClickListener implements View.OnClickListener {
    final VivaPlayerFilmVideoView owner;

    FilmZoomInClickListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
        if (owner.mListener != null) {
            owner.mListener.onZoomIn();
        }
    }
}
