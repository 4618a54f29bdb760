/*
 * Zoom-in button handler for the clip video view: it always switches the view to half-screen mode
 * first, then calls the listener's onZoomIn if a listener is set.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class VivaClipZoomInClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipZoomInClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        this.clipView.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
        if (this.clipView.mListener != null) {
            this.clipView.mListener.onZoomIn();
        }
    }
}
