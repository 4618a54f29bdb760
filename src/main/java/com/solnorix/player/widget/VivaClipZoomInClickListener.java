package com.solnorix.player.widget;

import android.view.View;

class VivaClipZoomInClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipZoomInClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        // Mode 0 is set before the listener hears onZoomIn.
        this.clipView.setScreenMode(0);
        if (this.clipView.mListener != null) {
            this.clipView.mListener.onZoomIn();
        }
    }
}
