/*
 * Handler that, for message 1002, asks JPush to set the tag set carried in msg.obj, using the
 * PushSet's context and callback. A timeout reported to that callback can post 1002 again, which
 * forms a retry loop.
 */
package viva.reader.meta;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

import viva.reader.util.Log;

class PushTagHandler extends Handler {
	private PushSet pushSet;
	
	PushTagHandler(PushSet pushSet) {
		this.pushSet = pushSet;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1002:
			Log.d(PushSet.TAG, "Set tags in handler.");
			// jpush set tags;
			if (pushSet.context != null && ((Set<String>) msg.obj) != null && pushSet.tagAliasCallback != null) {
				JPushInterface.setTags(pushSet.context, (Set<String>) msg.obj, pushSet.tagAliasCallback);
			}
			break;

		default:
			Log.i(PushSet.TAG, "Unhandled msg - " + msg.what);

		}
	}
}
