/*
 * Receives connection state changes from the Stomp client and mirrors them into the manager. Every
 * callback clears connectPending, so the timeout check stays quiet. State 1 sets connected and
 * calls onSuccess, and states 3 and 4 clear it and call onDisconnect.
 */
package com.solnorix.websocket.manager;

import cn.fullstacks.websocket.ListenerWSNetwork;

import viva.reader.util.VivaLog;

class StateListener implements ListenerWSNetwork {

	final ConnectTask connectTask;

	StateListener(ConnectTask connectTask) {
		this.connectTask = connectTask;
	}

	@Override
	public void onState(int state) {
		connectTask.manager.connectPending = false;
		VivaLog.e(WebSocketManager.TAG, "State=" + state);
		// 回调结果：3、4 为断开，1 为已连接
		if (state == 4 || state == 3) {
			VivaLog.e(WebSocketManager.TAG, "listener=" + connectTask.manager.connected);
			// connected is updated only when a listener exists, so with a null listener the flag
			// keeps its old value.
			if (connectTask.listener != null) {
				connectTask.manager.connected = false;
				VivaLog.e(WebSocketManager.TAG, "onDisconnect()_mIsConnected="
						+ connectTask.manager.connected);
				connectTask.listener.onDisconnect();
			}
		} else if (state == 1) {
			if (connectTask.listener != null) {
				connectTask.manager.connected = true;
				VivaLog.e(WebSocketManager.TAG, "CONNECTED_Success()_mIsConnected="
						+ connectTask.manager.connected);
				connectTask.listener.onSuccess();
			}
		}
	}
}
