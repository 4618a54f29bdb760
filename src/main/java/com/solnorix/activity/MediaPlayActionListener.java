/*
 * Closes the media player through the activity when the action control is tapped.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 关闭当前视图
 */
class MediaPlayActionListener implements View.OnClickListener {
    
    final MediaPlayActivity activity;

    MediaPlayActionListener(MediaPlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.closePlayer();
    }
}
