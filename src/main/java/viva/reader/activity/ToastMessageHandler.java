/*
 * Shows msg.obj as a toast for every message, whatever its what value.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class ToastMessageHandler extends Handler {

    final MeHandleFragmentActivity activity;

    ToastMessageHandler(final MeHandleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Senders must put a String in obj; any other type throws ClassCastException here.
        String message = (String) msg.obj;
        ToastUtils.instance().showTextToast(message);
    }
}
