/*
 * Handles JPush's answer to a tag and alias request. Code 0 is logged as success, 6002 (a timeout)
 * is retried through the PushSet handler, and any other code is only logged.
 */
package viva.reader.meta;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import viva.reader.util.JPushUtil;
import viva.reader.util.Log;

class PushTagAliasCallback implements TagAliasCallback {
	PushSet pushSet;
	
	PushTagAliasCallback(PushSet pushSet) {
		this.pushSet = pushSet;
	}
	
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.i(PushSet.TAG, "Set tag and alias success");
			break;
		case 6002:
			Log.i(PushSet.TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
			if (JPushUtil.isConnected(pushSet.context)) {
				// Requeues the same tags as message 1002 on the PushSet handler, 60 000 ms later.
				// When the device is offline, nothing is requeued and the tags are not retried.
				pushSet.handler.sendMessageDelayed(pushSet.handler.obtainMessage(1002, tags), 60 * 1000);
			} else {
				Log.i(PushSet.TAG, "No network");
			}

			break;
		default:
			String logs = "Failed with errorCode = " + code;
			Log.d(PushSet.TAG, logs);
		}

	}

}
