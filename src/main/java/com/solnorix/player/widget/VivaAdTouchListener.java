/*
 * Touch listener for the ad player view that returns false for every event, so the view's own
 * touch and click handling still runs.
 */
package com.solnorix.player.widget;

import android.view.MotionEvent;
import android.view.View;

class VivaAdTouchListener implements View.OnTouchListener {
    final VivaAdPlayerView adView;

    VivaAdTouchListener(VivaAdPlayerView adView) {
        this.adView = adView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
