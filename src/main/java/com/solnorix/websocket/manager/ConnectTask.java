/*
 * Opens the STOMP websocket on a pool thread. It resets the manager's connection flags and builds
 * a Cookie header from the session id. It then creates and connects the Stomp client with a
 * StateListener, and schedules a 15-second timeout check on the manager's handler.
 */
package com.solnorix.websocket.manager;

import cn.fullstacks.websocket.Stomp;

import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.websocket.callbacks.OnConnectListener;

import java.util.HashMap;

class ConnectTask implements Runnable {

	final WebSocketManager manager;
	final String session;
	final OnConnectListener listener;

	ConnectTask(WebSocketManager manager, String session, OnConnectListener listener) {
		this.manager = manager;
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 默认未连接
		manager.connected = false;

		// 初始化请求头
		manager.headers = new HashMap<String, String>();
		manager.headers.put("Cookie", "SESSION=" + session);

		// 初始化连接
		manager.stomp = new Stomp(
				VivaPlayerConfigUtil.mLiveBroadcastRoomHost,
				manager.headers, new StateListener(this));
		// 连接状态
		manager.connectPending = true;
		// 建立连接
		manager.stomp.connect();
		// 15秒后检查连接是否超时
		manager.handler.postDelayed(new ConnectTimeoutTask(this), 15 * 1000);
	}
}
