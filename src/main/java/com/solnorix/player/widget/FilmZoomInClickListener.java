package com.solnorix.player.widget;

import android.view.View;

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
        // Resets the mode first, then tells the listener about the zoom-in.
        owner.setScreenMode(0);
        if (owner.mListener != null) {
            owner.mListener.onZoomIn();
        }
    }
}
