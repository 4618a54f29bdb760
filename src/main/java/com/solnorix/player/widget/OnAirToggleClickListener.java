/*
 * On click, shows the pause icon and hides the start icon when shouldShowFocusAd returns true, and
 * does the reverse otherwise; no playback call is made here.
 */
package com.solnorix.player.widget;

import android.view.View;

class OnAirToggleClickListener implements View.OnClickListener {
    final VivaPlayerOnAirView owner;

    OnAirToggleClickListener(VivaPlayerOnAirView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.shouldShowFocusAd()) {
            owner.mIvStart.setVisibility(View.GONE);
            owner.mIvPause.setVisibility(View.VISIBLE);
        } else {
            owner.mIvStart.setVisibility(View.VISIBLE);
            owner.mIvPause.setVisibility(View.GONE);
        }
    }
}
