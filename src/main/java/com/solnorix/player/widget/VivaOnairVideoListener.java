/*
 * Adapts playback callbacks from a video view to the on-air player view that owns it. Zoom,
 * enter-home and network-change events go to the outer view's listener when one is set.
 * Preparation calls onVideoPrepared, and both completion and reload call resetViews.
 */
package com.solnorix.player.widget;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.VivaLog;

class VivaOnairVideoListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    final VivaOnairPlayerView onairView;

    VivaOnairVideoListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onRemoveFromSuperView() {
    }

    public void onPrepared() {
        VivaLog.e("VIVA_SDK--" + VivaOnairPlayerView.TAG, "mOnAirView_onPrepared()");
        this.onairView.onVideoPrepared();
    }

    public void onZoomIn() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onZoomIn();
        }
    }

    public void onZoomOut() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onZoomOut();
        }
    }

    /**
     * The shared player instance is released first, and the video layout is emptied afterwards.
     */
    public void onDestroy() {
        VivaPlayerInstance.release();
        this.onairView.videoLayout.removeAllViews();
    }

    public void onComplete() {
        this.onairView.resetViews();
    }

    public void onReload() {
        this.onairView.resetViews();
    }

    public void onEnterHome() {
        if (this.onairView.listener != null) {
            this.onairView.listener.onEnterHome();
        }
    }

    public void onNetChanged(String netStatus) {
        if (this.onairView.listener != null) {
            this.onairView.listener.onNetChanged(netStatus);
        }
    }
}
