package com.solnorix.websocket.callbacks;

/**
 * websocket连接回调
 */
public interface OnConnectListener {

	/**
	 * 连接成功
	 */
	public void onSuccess();

	/**
	 * 连接失败（超时）
	 */
	public void onFail();

	/**
	 * 连接断开
	 */
	public void onDisconnect();
}
