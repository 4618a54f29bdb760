/*
 * Accepts a websocket subscription message only when it is non-null and the on-demand view reports
 * its player instance playing. It then logs the content and passes the message to postShotMessage.
 */
package com.solnorix.player.widget;

import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.model.Message;

import viva.reader.util.VivaLog;

class OnDemandShotMessageListener implements OnSubscriptionListener {

	final VivaPlayerOnDemandView onDemandView;

	OnDemandShotMessageListener(VivaPlayerOnDemandView onDemandView) {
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
