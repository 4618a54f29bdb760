/*
 * Runs on the manager's handler 15 seconds after a connect starts. It reports onFail only if the
 * manager is still unconnected, a listener exists, and no state callback has arrived.
 */
package com.solnorix.websocket.manager;

import viva.reader.util.VivaLog;

class ConnectTimeoutTask implements Runnable {

	final ConnectTask connectTask;

	ConnectTimeoutTask(ConnectTask connectTask) {
		this.connectTask = connectTask;
	}

	@Override
	public void run() {
		VivaLog.e(WebSocketManager.TAG, "postDelayed()_mIsConnected="
				+ connectTask.manager.connected);
		if (!connectTask.manager.connected
				&& connectTask.listener != null
				&& connectTask.manager.connectPending) {
			connectTask.listener.onFail();
		}
	}
}
