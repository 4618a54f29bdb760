/*
 * Handles message 0 on the handler's thread by releasing the live push activity unless it is
 * already finishing; LivePushPollTask posts that message, and any other code is ignored.
 */
package com.solnorix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 接收消息
 */
class LivePushMessageHandler extends Handler {
    
    final LivePushActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the looper of the thread that creates
     * this object.
     */
    LivePushMessageHandler(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!activity.finishing) {
                    activity.release();
                }
                break;

            default:
                break;
        }
    }
}
