/*
 * Toggles the clip video view between screen modes: it sets mode 0 when the view is in full screen
 * and mode 1 otherwise, then tells the listener which way the change went.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class VivaClipScreenModeClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipScreenModeClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        int zoom;
        if (this.clipView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            zoom = 0;
        } else {
            zoom = 1;
        }
        this.clipView.setScreenMode(zoom);
        if (this.clipView.mListener != null) {
            // mCurrentMode is read after setScreenMode has run, so this check sees whatever that
            // call left; full screen reports onZoomOut and any other mode reports onZoomIn.
            if (this.clipView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                this.clipView.mListener.onZoomOut();
            } else {
                this.clipView.mListener.onZoomIn();
            }
        }
    }
}
