/*
 * Receives player events for the feed media view and moves the view between its visual states by
 * toggling the start button, the progress indicator, the refresh button and the player layout.
 * Prepared shows only the player. Removal from the parent and entering home show only the start
 * button, and reload shows only the refresh button. Zooming out hands playback to
 * MediaPlayActivity and closes the inline view; destroy and complete also close it.
 */
package com.solnorix.view;

import android.view.View;

import com.solnorix.activity.MediaPlayActivity;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerAbstractVideoView;

class FeedMediaPlayerListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    final AdFeedMediaView feedMediaView;

    FeedMediaPlayerListener(AdFeedMediaView feedMediaView) {
        this.feedMediaView = feedMediaView;
    }

    @Override
    public void onPrepared() {
        feedMediaView.startButton.setVisibility(View.INVISIBLE);
        feedMediaView.progressView.setVisibility(View.INVISIBLE);
        // In every state change that hides the progress indicator, it is also stopped.
        feedMediaView.progressView.stop();
        feedMediaView.refreshButton.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onZoomIn() {
    }

    @Override
    public void onZoomOut() {
        if (feedMediaView.zoomListener != null) {
            feedMediaView.zoomListener.onZoomOut();
        }
        // The shared player's current position is read before close() runs and is passed on, so
        // the activity can continue from it.
        MediaPlayActivity.forward(feedMediaView.context, feedMediaView.adData, feedMediaView.shareListener, VivaPlayerInstance.getCurrentPosition());
        feedMediaView.close();
    }


    @Override
    public void onDestroy() {
        feedMediaView.close();
    }

    @Override
    public void onComplete() {
        feedMediaView.close();
    }

    @Override
    public void onRemoveFromSuperView() {
        feedMediaView.startButton.setVisibility(View.VISIBLE);
        feedMediaView.progressView.setVisibility(View.INVISIBLE);
        feedMediaView.progressView.stop();
        feedMediaView.refreshButton.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.removeAllViews();
    }

    @Override
    public void onReload() {
        // Unlike onRemoveFromSuperView, reload and enter-home release the shared player before
        // resetting the views.
        VivaPlayerInstance.release();
        feedMediaView.startButton.setVisibility(View.INVISIBLE);
        feedMediaView.progressView.setVisibility(View.INVISIBLE);
        feedMediaView.progressView.stop();
        feedMediaView.refreshButton.setVisibility(View.VISIBLE);
        feedMediaView.playerLayout.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.removeAllViews();
    }

    @Override
    public void onNetChanged(String t) {
    }

    @Override
    public void onEnterHome() {
        VivaPlayerInstance.release();
        feedMediaView.startButton.setVisibility(View.VISIBLE);
        feedMediaView.progressView.setVisibility(View.INVISIBLE);
        feedMediaView.progressView.stop();
        feedMediaView.refreshButton.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.setVisibility(View.INVISIBLE);
        feedMediaView.playerLayout.removeAllViews();
    }
}
