/*
 * Handles each frame pushed on a room subscription. An empty body or a parse error reaches the
 * listener as null; otherwise the JSON becomes a Message. Consecutive duplicates are dropped by
 * comparing each message with the manager's lastMessage, which every listener of that manager
 * shares.
 */
package com.solnorix.websocket.manager;

import cn.fullstacks.websocket.ListenerSubscription;

import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.model.Message;

import java.util.Map;

import viva.reader.util.VivaLog;

class SubscriptionMessageListener implements ListenerSubscription {

	final OnSubscriptionListener listener;
	final WebSocketManager manager;

	SubscriptionMessageListener(WebSocketManager manager,
			OnSubscriptionListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onMessage(Map<String, String> headers, String body) {
		VivaLog.e(WebSocketManager.TAG, "onMessage()_body=" + body);
		// 验证
		if (StringUtils.getInstance().isNullOrEmpty(body)) {
			listener.onMessage(null);
		} else {
			try {
				// 解析结果
				Message message = WebSocketManager.gson.fromJson(body,
						new MessageTypeToken(this).getType());
				if (message != null) {
					// Equality follows Message.equals, so a message equal to the previous one is
					// skipped silently. A null parse result triggers no callback at all.
					if (manager.lastMessage == null
							|| !message.equals(manager.lastMessage)) {
						manager.lastMessage = message;
						// 回调结果
						listener.onMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				VivaLog.e(WebSocketManager.TAG, "onMessage()_message=null");
				listener.onMessage(null);
			}
		}
	}
}
