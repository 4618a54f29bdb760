package com.solnorix.websocket.callbacks;

/**
 * 登录回调
 */
public interface OnLoginListener {

	/**
	 * 登录成功
	 * @param sessionId 服务器返回的会话id
	 */
	public void onSuccess(String sessionId);

	/**
	 * 登录失败
	 * @param status 失败原因
	 */
	public void onFail(LoginStatus status);
}
