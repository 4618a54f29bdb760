/*
 * Receives websocket subscription messages. It drops null messages and any that arrive while the
 * on-demand view's player instance is not playing; the rest are logged and sent to
 * postShotMessage.
 */
package com.solnorix.player.widget;

import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.model.Message;

import viva.reader.util.VivaLog;

class OnDemandShotSubscriptionListener implements OnSubscriptionListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandShotSubscriptionListener(VivaPlayerOnDemandView onDemandView) {
		this.onDemandView = onDemandView;
	}

	@Override
	public void onMessage(Message message) {
		if (message != null && onDemandView.isInstancePlaying()) {
			VivaLog.e(VivaPlayerOnDemandView.TAG, "sendShot_message=" + message.content);
			onDemandView.postShotMessage(message);
		}
	}
}
