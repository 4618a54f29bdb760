/*
 * Handler that shows each message's text as a toast; msg.obj must hold a String, and any other
 * type fails the cast.
 */
package viva.reader.home;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class CommunityToastHandler extends Handler {
	final CommunityActivity activity;

	CommunityToastHandler(CommunityActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        String txt = (String) msg.obj;
        ToastUtils.instance().showTextToast(txt);
    }
}
