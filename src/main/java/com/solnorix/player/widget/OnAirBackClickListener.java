package com.solnorix.player.widget;

import android.view.View;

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
        // In mode 1, back leaves fullscreen. In mode 0 it calls onBack, if a listener is set.
        if (owner.mCurrentMode == 1) {
            owner.setScreenMode(0);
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
