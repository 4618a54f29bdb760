/*
 * Fetches a page of chat history for a room by HTTP GET on an AsyncTask background thread. It then
 * parses the JSON array into Message objects on the UI thread and reports through the listener. A
 * nonzero lastId adds a lastId query parameter for paging, while zero requests the page without
 * it. Empty or failed responses become onFail(EMPTY), and parse failures become
 * onFail(NORMAL_INVALID).
 */
package com.solnorix.websocket.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.solnorix.http.CustomeHttpClient;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.callbacks.OnMessageRequestListener;
import com.solnorix.websocket.callbacks.RequestStatus;
import com.solnorix.websocket.model.Message;

import java.util.List;

class MessageListTask extends AsyncTask<String, Void, String> {

	final WebSocketManager manager;
	final Context context;
	final int roomId;
	final String roomTypeName;
	final int lastId;
	final int limit;
	final boolean deleted;
	final OnMessageRequestListener listener;

	MessageListTask(WebSocketManager manager, int lastId, Context context,
			int roomId, String roomTypeName, int limit, boolean deleted,
			OnMessageRequestListener lisenter) {
		this.manager = manager;
		this.lastId = lastId;
		this.context = context;
		this.roomId = roomId;
		this.roomTypeName = roomTypeName;
		this.limit = limit;
		this.deleted = deleted;
		this.listener = lisenter;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchMessages(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 获取结果
	 * 
	 * @param params
	 * @return
	 */
	protected String fetchMessages(String... params) {
		// 请求结果
		String response = "";

		try {
			// 获取结果
			if (lastId != 0) {
				// Example: roomId 12, roomType LIVE, lastId 340, limit 20 and deleted false give
				// /12/message?roomType=LIVE&lastId=340&limit=20&deleted=false appended to the IM
				// host.
				String url = VivaPlayerConfigUtil.mLiveBroadcastIMHost
						+ "/%s/message?roomType=%s&lastId=%d&limit=%d&deleted=%b";
				response = CustomeHttpClient.sendHttpRequestByHttpClientGet(
						context,
						String.format(url, roomId, roomTypeName, lastId, limit,
								deleted), null, null);
			} else {
				String url = VivaPlayerConfigUtil.mLiveBroadcastIMHost
						+ "/%s/message?roomType=%s&limit=%d&deleted=%b";
				response = CustomeHttpClient.sendHttpRequestByHttpClientGet(
						context, String.format(url, roomId, roomTypeName,
								limit, deleted), null, null);
			}
		} catch (Exception e) {
			// An exception leaves response as the empty string, which handleResult reports as
			// EMPTY rather than as an error.
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 处理结果
	 * 
	 * @param result
	 */
	protected void handleResult(String result) {
		// 验证结果
		if (!StringUtils.getInstance().isNullOrEmpty(result)) {
			try {
				// 解析结果
				List<Message> messages = WebSocketManager.gson.fromJson(result,
						new MessageListTypeToken(this).getType());
				// A null or zero-length list, such as the body [], is reported as EMPTY rather
				// than as success.
				if (messages == null || messages.size() == 0) {
					// 回调结果
					if (listener != null) {
						listener.onFail(RequestStatus.EMPTY);
					}
				} else {
					// 回调结果
					listener.onSuccess(messages);
				}
			} catch (Exception e) {
				// Malformed JSON, or a body that is not an array, ends here as NORMAL_INVALID.
				e.printStackTrace();
				// 回调结果
				if (listener != null) {
					listener.onFail(RequestStatus.NORMAL_INVALID);
				}
			}
		} else {
			// 回调结果
			if (listener != null) {
				listener.onFail(RequestStatus.EMPTY);
			}
		}
	}
}
