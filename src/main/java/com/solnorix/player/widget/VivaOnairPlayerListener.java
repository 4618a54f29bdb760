/*
 * Relays back, shot-open and shot-close events from an on-air base view to the on-air player
 * view's listener. Each callback checks the listener for null at call time, so events that arrive
 * while no listener is set are dropped.
 */
package com.solnorix.player.widget;

class VivaOnairPlayerListener implements VivaPlayerOnAirBaseView.OnAirPlayerListener {
    final VivaOnairPlayerView onairView;

    VivaOnairPlayerListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onBack() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onBack();
        }
    }

    public void onShotOpen() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onShotOpen();
        }
    }

    public void onShotClose() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onShotClose();
        }
    }
}
