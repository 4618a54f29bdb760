/*
 * Starts playback when the controls are tapped while the player layout is not visible, as after a
 * reload; a tap while it is visible does nothing.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 播放器不可见时开始播放
 */
class MediaPlayControlsToggleListener implements View.OnClickListener {
    
    final MediaPlayActivity activity;

    MediaPlayControlsToggleListener(MediaPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.playerLayout.getVisibility() != View.VISIBLE) {
            activity.startPlayer();
        }
    }
}
