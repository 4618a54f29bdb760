/*
 * Back click for the on-air view. In full-screen mode it drops to half screen and reports
 * onZoomIn. In any other mode it reports onBack to the on-air listener instead. Each callback is
 * skipped when its listener is null.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;

/**
 * 退出全屏或返回
 *
 */
class OnAirBackClickListener implements View.OnClickListener {
    final VivaPlayerOnAirView owner;

    OnAirBackClickListener(VivaPlayerOnAirView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            owner.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
            if (owner.mListener != null) {
                owner.mListener.onZoomIn();
            }
        } else {
            if (owner.mOnAirPlayerListener != null) {
                owner.mOnAirPlayerListener.onBack();
            }
        }
    }
}
