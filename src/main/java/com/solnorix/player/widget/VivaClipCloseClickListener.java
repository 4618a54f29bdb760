/*
 * Close button handler for the clip video view: its only action is to call the listener's
 * onDestroy, and only when a listener is set.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaClipCloseClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipCloseClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        if (this.clipView.mListener != null) {
            this.clipView.mListener.onDestroy();
        }
    }
}
