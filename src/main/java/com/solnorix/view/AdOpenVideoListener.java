/*
 * Adapts video player callbacks for the open-screen ad. Destroy, removal from its parent,
 * completion, reload and entering home each call stop() on the open view, which releases the
 * shared player and empties the container. Prepared, zoom and network-change events are ignored.
 */
package com.solnorix.view;

import com.solnorix.player.widget.VivaPlayerAbstractVideoView;

class AdOpenVideoListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    final AdOpenView openView;

    AdOpenVideoListener(AdOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onZoomIn() {

    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onDestroy() {
        openView.stop();
    }

    @Override
    public void onRemoveFromSuperView() {
        openView.stop();
    }

    @Override
    public void onComplete() {
        openView.stop();
    }

    @Override
    public void onReload() {
        openView.stop();
    }

    @Override
    public void onNetChanged(String status) {

    }

    @Override
    public void onEnterHome() {
        openView.stop();
    }
}
