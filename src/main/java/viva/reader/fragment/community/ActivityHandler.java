/*
 * Handler tied to a TaCommunityActivity; handleMessage lets the base Handler run first and then
 * reads the message's what code.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Message;

//Activity的Handler
 class ActivityHandler extends Handler {

    final TaCommunityActivity activity;

    ActivityHandler(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
