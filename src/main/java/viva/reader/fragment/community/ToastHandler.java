/*
 * Handler that shows each message's obj as a text toast; a sender must put a String or null in
 * obj, since any other type makes the cast throw.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class ToastHandler extends Handler {
    final TaCommunityActivity activity;

    ToastHandler(TaCommunityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String showText = (String) msg.obj;
        ToastUtils.instance().showTextToast(showText);
    }
}
