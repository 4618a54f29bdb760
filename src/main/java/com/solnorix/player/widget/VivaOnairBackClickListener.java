/*
 * Back button handler for the on-air player view: each click calls the listener's onBack, or does
 * nothing when no listener is set.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaOnairBackClickListener implements View.OnClickListener {
    final VivaOnairPlayerView onairView;

    VivaOnairBackClickListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onClick(View v) {
        if (this.onairView.listener != null) {
            this.onairView.listener.onBack();
        }
    }
}
