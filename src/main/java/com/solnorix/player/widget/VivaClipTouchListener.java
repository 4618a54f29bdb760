/*
 * Touch listener for the clip video view that returns false for every event, so the touched view's
 * own touch and click handling still runs.
 */
package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

class VivaClipTouchListener implements View.OnTouchListener {
    final VivaPlayerClipVideoView clipView;

    VivaClipTouchListener(VivaPlayerClipVideoView clipView) {
        this.clipView = clipView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
