/*
 * Subscribes the Stomp client to the subscription fixed at construction, unlike the room task,
 * which reads the manager's field at run time. It is skipped when no client exists.
 */
package com.solnorix.websocket.manager;

import cn.fullstacks.websocket.Subscription;

class SubscribeShotTask implements Runnable {

	final Subscription subscription;
	final WebSocketManager manager;

	SubscribeShotTask(WebSocketManager manager, Subscription subscription) {
		this.manager = manager;
		this.subscription = subscription;
	}

	@Override
	public void run() {

		if (manager.stomp != null) {
			manager.stomp.subscribe(subscription);
		}
	}
}
