package com.solnorix.websocket.callbacks;

import com.solnorix.websocket.model.Message;

/**
 * 订阅消息回调
 */
public interface OnSubscriptionListener {

	/**
	 * 收到消息，内容为空或无法解析时为null
	 * @param message 消息
	 */
	public void onMessage(Message message);
}
