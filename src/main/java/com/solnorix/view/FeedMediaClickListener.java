/*
 * Handles taps on the feed media view and starts the network check and playback only when the view
 * is idle.
 */
package com.solnorix.view;

import android.view.View;

class FeedMediaClickListener implements View.OnClickListener {
    final AdFeedMediaView feedMediaView;

    FeedMediaClickListener(AdFeedMediaView feedMediaView) {
        this.feedMediaView = feedMediaView;
    }

    @Override
    public void onClick(View v) {
        // Idle means neither the loading progress nor the player layout is visible, so a tap
        // during loading or playback is ignored.
        boolean isPrepared = feedMediaView.progressView.getVisibility() != View.VISIBLE
                && feedMediaView.playerLayout.getVisibility() != View.VISIBLE;
        if (isPrepared) {
            feedMediaView.checkNetworkAndPlay();
        }
    }
}
