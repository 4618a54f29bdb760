package com.solnorix.websocket.callbacks;

import com.solnorix.websocket.model.Message;

import java.util.List;

/**
 * 历史消息请求回调
 */
public interface OnMessageRequestListener {

	/**
	 * 请求成功
	 * @param messages 消息列表
	 */
	public void onSuccess(List<Message> messages);

	/**
	 * 请求失败
	 * @param status 失败原因
	 */
	public void onFail(RequestStatus status);
}
