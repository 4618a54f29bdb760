/*
 * Handler that shows message.obj, which must be a String, as a text toast when what is 0. Other
 * codes are ignored, and it runs on the creating thread's looper.
 */
package viva.reader.util;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

final class ToastHandler extends Handler {

	ToastHandler() {
		super();
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			String str = (String) message.obj;
			ToastUtils.instance().showTextToast(str);
			return;
		}
	}
}
