/*
 * Enumerates failure reasons for a message-list request as a numeric code plus a Chinese
 * description. It adds EMPTY (3), meaning no data, to the four codes used for login and send.
 */
package com.solnorix.websocket.callbacks;

public enum RequestStatus {

	NETWORK_UNAVAILABLE(-1, "网络不可用"),

	PARAM_INVALID(0, "参数不完整或参数不正确"),

	SERVER_INVALID(1, "服务器异常"),

	NORMAL_INVALID(2, "其他异常"),

	EMPTY(3, "暂无数据");

	// 成员变量
	private int value;
	private String description;

	private RequestStatus(int value, String description) {
		this.value = value;
		this.description = description;
	}

	public int getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
