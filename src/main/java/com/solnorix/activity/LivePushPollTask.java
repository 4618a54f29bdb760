/*
 * On the timer thread, posts message 0 to the activity's handler so that the release runs on the
 * handler's thread.
 */
package com.solnorix.activity;

import java.util.TimerTask;

/**
 * 延迟退出
 */
class LivePushPollTask extends TimerTask {
    
    final LivePushActivity activity;

    LivePushPollTask(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
