/*
 * Counts down the open view's timer. Each message 1 lowers countDown by one and, while the count
 * stays above zero, shows it and posts itself one second later.
 */
package com.solnorix.view;

import android.os.Handler;
import android.os.Message;

class OpenCountdownHandler extends Handler {

    final AdOpenView openView;

    OpenCountdownHandler(AdOpenView openView) {
        this.openView = openView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                openView.countDown--;
                // Starting from 3, the view shows 2 and then 1; at 0 nothing is shown or posted,
                // so the countdown stops.
                if (openView.countDown > 0) {
                    openView.countDownView.setText(openView.countDown + "");
                    openView.handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            default:
                break;
        }
    }
}
