package com.solnorix.websocket.callbacks;

/**
 * 发送消息回调
 */
public interface OnSendMessageListener {

	/**
	 * 发送成功
	 */
	public void onSuccess();

	/**
	 * 发送失败
	 * @param status 失败原因
	 */
	public void onFail(SendStatus status);
}
