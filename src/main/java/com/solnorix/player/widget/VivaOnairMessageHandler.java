/*
 * Handles messages for the on-air player view. A message with what 0 clears the loading state: it
 * stops the progress animation, hides the duration, start, back-top and refresh views, and clears
 * the cover image's animation before hiding it. Every other code is ignored.
 */
package com.solnorix.player.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VivaOnairMessageHandler extends Handler {
    final VivaOnairPlayerView onairView;

    VivaOnairMessageHandler(VivaOnairPlayerView onairView) {
        this.onairView = onairView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.onairView.progressImage.stop();
                this.onairView.durationLayout.setVisibility(View.GONE);
                this.onairView.startLayout.setVisibility(View.GONE);
                this.onairView.backTopLayout.setVisibility(View.GONE);
                this.onairView.refreshImage.setVisibility(View.GONE);
                this.onairView.coverImage.clearAnimation();
                this.onairView.coverImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
