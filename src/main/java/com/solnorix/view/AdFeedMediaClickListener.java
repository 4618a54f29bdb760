/*
 * Click handler for a feed media view that asks it to check the network and play, unless a
 * progress indicator or the player is already visible.
 */
package com.solnorix.view;

import android.view.View;

class AdFeedMediaClickListener implements View.OnClickListener {
    final AdFeedMediaView feedMediaView;

    AdFeedMediaClickListener(AdFeedMediaView feedMediaView) {
        this.feedMediaView = feedMediaView;
    }

    @Override
    public void onClick(View v) {
        // Returning while either view is visible means a tap during loading or playback never
        // calls checkNetworkAndPlay again.
        if(feedMediaView.progressView.getVisibility() == View.VISIBLE || feedMediaView.playerLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        feedMediaView.checkNetworkAndPlay();
    }
}
