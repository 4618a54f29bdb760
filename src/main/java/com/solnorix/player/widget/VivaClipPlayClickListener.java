/*
 * Sends every click on the attached view to the clip video view's handlerClick, always with true.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaClipPlayClickListener implements View.OnClickListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipPlayClickListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public void onClick(View v) {
        this.clipView.handlerClick(true);
    }
}
