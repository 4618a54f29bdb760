/*
 * Reacts to player callbacks for the media play screen. Preparation hides the start, refresh and
 * loading views and shows the player layout. Zooming in, destroy, completion and entering home
 * each close the player. A reload releases the player and shows the refresh button.
 */
package com.solnorix.activity;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerAbstractVideoView;

/**
 * 视频播放回调
 */
class MediaPlayVideoListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    
    final MediaPlayActivity activity;

    MediaPlayVideoListener(MediaPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPrepared() {
        activity.startButton.setVisibility(View.INVISIBLE);
        activity.refreshButton.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.loadingView.stop();
        activity.playerLayout.setVisibility(View.VISIBLE);
        // The saved position is divided by 1000 before seeking, so 65000 gives seek(65); a
        // position of 0 or less skips the seek.
        if (activity.position > 0) {
            VivaPlayerInstance.seek(activity.position / 1000);
        }
    }

    @Override
    public void onRemoveFromSuperView() {
        
    }

    @Override
    public void onZoomIn() {
        activity.closePlayer();
    }

    @Override
    public void onZoomOut() {
        
    }

    @Override
    public void onDestroy() {
        activity.closePlayer();
    }

    @Override
    public void onComplete() {
        activity.closePlayer();
    }

    @Override
    public void onReload() {
        // The player layout is hidden and emptied, so a tap on the controls or the view starts the
        // player again.
        VivaPlayerInstance.release();
        activity.startButton.setVisibility(View.INVISIBLE);
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.loadingView.stop();
        activity.refreshButton.setVisibility(View.VISIBLE);
        activity.playerLayout.setVisibility(View.INVISIBLE);
        activity.playerLayout.removeAllViews();
    }

    @Override
    public void onNetChanged(String state) {
        
    }

    @Override
    public void onEnterHome() {
        activity.closePlayer();
    }
}
