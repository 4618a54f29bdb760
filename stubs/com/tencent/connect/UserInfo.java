// Stand-in for the QQ SDK's com.tencent.connect.UserInfo: answers getUserInfo the way QQ answers it
// for a valid session (ret 0, a nickname and the figureurl keys), through the IUiListener on the
// main thread. Without a valid session it answers onError, as QQ does.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		if (token == null || !token.isSessionValid() || token.getOpenId() == null) {
			ThreadManager.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "session invalid", null));
				}
			});
			return;
		}
		final JSONObject response = new JSONObject();
		try {
			String openId = token.getOpenId();
			String suffix = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
			response.put("ret", 0);
			response.put("msg", "");
			response.put("nickname", "QQ" + suffix);
			response.put("gender", "");
			response.put("figureurl", "");
			response.put("figureurl_1", "");
			response.put("figureurl_2", "");
			response.put("figureurl_qq_1", "");
			response.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
