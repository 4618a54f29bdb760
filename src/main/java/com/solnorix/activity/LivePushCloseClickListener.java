/*
 * Asks the live push activity to show its exit dialog when the close control is tapped, instead of
 * closing at once.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 关闭直播
 */
class LivePushCloseClickListener implements View.OnClickListener {
    
    final LivePushActivity activity;

    LivePushCloseClickListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
