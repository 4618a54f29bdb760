/*
 * Passes the back, shot-open and shot-close callbacks of an on-air base view on to the on-air
 * player view's listener, one for one. The listener is read on each call, so one set later still
 * receives events, and nothing is called while it is null.
 */
package com.solnorix.player.widget;

class VivaOnairPlayerListenerForwarder implements VivaPlayerOnAirBaseView.OnAirPlayerListener {
    final VivaOnairPlayerView onairView;

    VivaOnairPlayerListenerForwarder(VivaOnairPlayerView onairView) {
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
