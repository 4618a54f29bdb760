/*
 * Turns any click on the attached view into a dispatchPlay call on the feed player view.
 */
package com.solnorix.player.widget;

import android.view.View;

class VivaPlayerFeedClickListener implements View.OnClickListener {
    final VivaPlayerFeedView feedView;

    VivaPlayerFeedClickListener(VivaPlayerFeedView feedView) {
        this.feedView = feedView;
    }

    public void onClick(View v) {
        this.feedView.dispatchPlay();
    }
}
