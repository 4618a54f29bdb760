/*
 * Forwards clicks on the open ad view to its surfaceClickListener, calling onClick without the
 * View argument; nothing happens while that listener is null.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaOpenAdClickListener implements View.OnClickListener {
    final VivaOpenAdPlayerView openAdView;

    VivaOpenAdClickListener(VivaOpenAdPlayerView openAdView) {
        this.openAdView = openAdView;
    }

    public void onClick(View v) {
        if (this.openAdView.surfaceClickListener != null) {
            this.openAdView.surfaceClickListener.onClick();
        }
    }
}
