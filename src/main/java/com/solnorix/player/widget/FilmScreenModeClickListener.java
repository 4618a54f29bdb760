package com.solnorix.player.widget;

import android.view.View;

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
        // Toggles between mode 1 and mode 0.
        int mode = owner.mCurrentMode == 1 ? 0 : 1;
        owner.setScreenMode(mode);

        if (owner.mListener != null) {
            // Reads the mode after setScreenMode. It reports the new mode only if setScreenMode
            // stores it in mCurrentMode.
            if (owner.mCurrentMode == 1) {
                owner.mListener.onZoomOut();
            } else {
                owner.mListener.onZoomIn();
            }
        }
    }
}
