/*
 * Performs the login HTTP POST off the caller's thread and turns the response into a session id
 * for the listener. It sends userId, appId, token and version as JSON to the configured login
 * host, asking the manager to generate a token when none was passed. An empty response, a missing
 * or empty sessionId, or a parse error each end in onFail(NORMAL_INVALID). When started from
 * login, the listener is called on a pool thread.
 */
package com.solnorix.websocket.manager;

import com.solnorix.http.CustomeHttpClient;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.callbacks.LoginStatus;
import com.solnorix.websocket.callbacks.OnLoginListener;

import org.json.JSONObject;

import viva.reader.util.VivaLog;

/**
 * 用户登录
 */
class LoginTask2 implements Runnable {

	final WebSocketManager manager;
	final String userId;
	final String appId;
	final String version;
	final String token;
	final OnLoginListener listener;

	LoginTask2(WebSocketManager manager, String userId, String appId,
			String token, String version, OnLoginListener listener) {
		this.manager = manager;
		this.userId = userId;
		this.appId = appId;
		this.token = token;
		this.version = version;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 请求结果
		String response = "";
		try {
			// 请求参数
			JSONObject params = new JSONObject();
			params.put("userId", userId);
			params.put("appId", appId);
			if (StringUtils.getInstance().isNullOrEmpty(token)) {
				// This local token shadows the field. generateToken returns an empty string when
				// encryption throws, so the request can still go out with an empty token.
				String token = manager.generateToken().trim().toString();
				params.put("token", token);
			} else {
				params.put("token", token);
			}
			params.put("version", version);
			// 获取结果
			response = CustomeHttpClient.sendHttpRequestByHttpClientPost(
					WebSocketManager.appContext,
					VivaPlayerConfigUtil.mLiveBroadcastLoginHost, params);
		} catch (Exception e) {
			// A network or JSON failure leaves response empty, which falls through to the final
			// onFail branch.
			e.printStackTrace();
		}
		// 结果含会话标识，不写入日志
		VivaLog.e(WebSocketManager.TAG, "login()_start()_result");
		// 验证结果
		if (!StringUtils.getInstance().isNullOrEmpty(response)) {
			try {
				// 解析结果
				JSONObject json = new JSONObject(response);
				// getString throws when the key is absent, and the catch below reports that as
				// NORMAL_INVALID.
				String sessionId = json.getString("sessionId");
				if (!StringUtils.getInstance().isNullOrEmpty(sessionId)) {
					// 回调结果
					if (listener != null) {
						VivaLog.e(WebSocketManager.TAG, "login()_success()");
						listener.onSuccess(sessionId);
					}
				} else {
					// 回调结果
					if (listener != null) {
						VivaLog.e(WebSocketManager.TAG, "login()_onfail()_LoginStatus.NORMAL_INVALID");
						listener.onFail(LoginStatus.NORMAL_INVALID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 回调结果
				if (listener != null) {
					VivaLog.e(WebSocketManager.TAG, "login()_onfail()_LoginStatus.NORMAL_INVALID");
					listener.onFail(LoginStatus.NORMAL_INVALID);
				}
			}
		} else {
			// 回调结果
			if (listener != null) {
				VivaLog.e(WebSocketManager.TAG, "login()_onfail()_LoginStatus.NORMAL_INVALID");
				listener.onFail(LoginStatus.NORMAL_INVALID);
			}
		}
	}
}
