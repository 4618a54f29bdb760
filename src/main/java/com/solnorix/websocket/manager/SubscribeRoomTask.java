/*
 * Subscribes the Stomp client to whatever room subscription the manager holds when this runs. It
 * is skipped when no client exists.
 */
package com.solnorix.websocket.manager;

class SubscribeRoomTask implements Runnable {

	final WebSocketManager manager;

	SubscribeRoomTask(WebSocketManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {

		if (manager.stomp != null) {
			manager.stomp.subscribe(manager.subscription);
		}
	}
}
