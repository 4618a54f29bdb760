/*
 * Variant of the send callback whose UI-thread follow-ups, SendSuccessResetRunnable and
 * SendFailResetRunnable, also clear the activity's pendingMessage and pendingExtra after either
 * outcome. The status is ignored.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.OnSendMessageListener;
import com.solnorix.websocket.callbacks.SendStatus;

class SendMessageResetListener implements OnSendMessageListener {
	final LiveDetailActivity activity;

	SendMessageResetListener(LiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new SendSuccessResetRunnable(this));
	}

	@Override
	public void onFail(SendStatus status) {
		activity.runOnUiThread(new SendFailResetRunnable(this));
	}
}
