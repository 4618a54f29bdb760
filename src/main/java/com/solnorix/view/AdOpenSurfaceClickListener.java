/*
 * Forwards a tap on the open-screen video surface to handlerClick(true), so a video ad is still
 * sent to the detail page.
 */
package com.solnorix.view;

import com.solnorix.player.widget.VivaOpenAdPlayerView;

class AdOpenSurfaceClickListener implements VivaOpenAdPlayerView.OnSurfaceClickListener {
    final AdOpenView openView;

    AdOpenSurfaceClickListener(AdOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void onClick() {
        openView.handlerClick(true);
    }
}
