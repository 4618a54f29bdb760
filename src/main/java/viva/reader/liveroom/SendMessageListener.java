/*
 * Send callback that moves both outcomes onto the UI thread with runOnUiThread. There,
 * SendSuccessRunnable or SendFailRunnable clean up the comment bar. The failure status is not
 * used.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.OnSendMessageListener;
import com.solnorix.websocket.callbacks.SendStatus;

class SendMessageListener implements OnSendMessageListener {
	final LiveDetailActivity activity;

	SendMessageListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new SendSuccessRunnable(this));
	}

	@Override
	public void onFail(SendStatus status) {
		activity.runOnUiThread(new SendFailRunnable(this));
	}

}
