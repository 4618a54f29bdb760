/*
 * Start handler for the on-air player view: a click calls startPlay only while the start image is
 * visible, and clicks at any other time do nothing.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaOnairStartClickListener implements View.OnClickListener {
    final VivaOnairPlayerView onairView;

    VivaOnairStartClickListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onClick(View v) {
        if (this.onairView.startImage.getVisibility() == View.VISIBLE) {
            this.onairView.startPlay();
        }
    }
}
