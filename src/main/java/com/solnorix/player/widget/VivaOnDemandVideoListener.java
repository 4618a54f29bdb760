/*
 * Adapts playback callbacks from an on-demand video view to the on-air player view that owns it.
 * Zoom, enter-home and network-change events go to the outer view's listener when one is set.
 * Preparation, completion and reload act directly on the outer view.
 */
package com.solnorix.player.widget;

import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.VivaLog;

class VivaOnDemandVideoListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    final VivaOnairPlayerView onairView;

    VivaOnDemandVideoListener(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void onRemoveFromSuperView() {
    }

    public void onPrepared() {
        VivaLog.e("VIVA_SDK--" + VivaOnairPlayerView.TAG, "mOnDemandView_onPrepared()");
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
     * The shared player instance is released before the video layout is emptied.
     */
    public void onDestroy() {
        VivaPlayerInstance.release();
        this.onairView.videoLayout.removeAllViews();
    }

    /**
     * Completion calls zoomIn and then backToInit, where the on-air video listener only resets the
     * views.
     */
    public void onComplete() {
        this.onairView.zoomIn();
        this.onairView.backToInit();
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
