/*
 * Relays zoom-button clicks from the ad player view to its listener, if one is set: full-screen
 * mode calls onZoomIn and any other mode calls onZoomOut, while the view's own mode is left
 * unchanged here.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

class VivaAdZoomClickListener implements View.OnClickListener {
    final VivaAdPlayerView adView;

    VivaAdZoomClickListener(VivaAdPlayerView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mListener != null) {
            if (this.adView.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                this.adView.mListener.onZoomIn();
            } else {
                this.adView.mListener.onZoomOut();
            }
        }
    }
}
