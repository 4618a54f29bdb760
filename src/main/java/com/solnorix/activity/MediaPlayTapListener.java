/*
 * Starts playback on a tap only while the player layout is not visible, so taps during playback
 * are ignored.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 播放器不可见时开始播放
 */
class MediaPlayTapListener implements View.OnClickListener {
    
    final MediaPlayActivity activity;

    MediaPlayTapListener(MediaPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.playerLayout.getVisibility() != View.VISIBLE) {
            activity.startPlayer();
        }
    }
}
