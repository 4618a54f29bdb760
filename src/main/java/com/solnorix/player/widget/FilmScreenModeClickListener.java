/*
 * Toggles the film player between full-screen and half-screen on each click, then tells the
 * listener which way it went.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 全屏、退出全屏
 *
 */
class FilmScreenModeClickListener implements View.OnClickListener {
    final VivaPlayerFilmVideoView owner;

    FilmScreenModeClickListener(VivaPlayerFilmVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only full screen maps to half; any other current mode, half or otherwise, maps to full.
        int mode = owner.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN ? VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN : VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
        owner.setScreenMode(mode);

        if (owner.mListener != null) {
            // The callback is picked from mCurrentMode as read after setScreenMode: onZoomOut for
            // full screen, onZoomIn for any other mode.
            if (owner.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                owner.mListener.onZoomOut();
            } else {
                owner.mListener.onZoomIn();
            }
        }
    }
}
