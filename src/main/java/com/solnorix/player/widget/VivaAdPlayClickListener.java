/*
 * Forwards every click on the attached view to the ad player view's handlerClick, always passing
 * true.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaAdPlayClickListener implements View.OnClickListener {
    final VivaAdPlayerView adView;

    VivaAdPlayClickListener(VivaAdPlayerView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.handlerClick(true);
    }
}
