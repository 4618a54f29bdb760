/*
 * Click handler that puts the owning ad player view into half-screen mode and then, if a listener
 * is set, reports the change through onZoomIn.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 退出全屏
 *
 */
class AdZoomInClickListener implements View.OnClickListener {
    final VivaAdPlayerView owner;

    AdZoomInClickListener(VivaAdPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
        if (owner.mListener != null) {
            owner.mListener.onZoomIn();
        }
    }
}
