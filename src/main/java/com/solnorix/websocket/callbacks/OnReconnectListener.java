package com.solnorix.websocket.callbacks;

/**
 * 网络恢复后需要重连时回调
 */
public interface OnReconnectListener {

	/**
	 * 重连
	 */
	public void onReconnect();
}
