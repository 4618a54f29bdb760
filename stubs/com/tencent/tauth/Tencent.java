// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in and share). It answers every
// request the way QQ answers a user who accepts, through the caller's IUiListener on the main
// thread: a sign-in answer carries an open id and access token made up here at run time (and
// becomes this instance's session), a share answer is {"ret":0}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** Lifetime QQ gives a new access token, in seconds. */
	private static final long EXPIRES_IN = 7776000L;

	private final QQToken token;

	private Tencent(String appId, Context context) {
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return answerLogin(listener);
	}

	public int login(Fragment fragment, String scope, IUiListener listener) {
		return answerLogin(listener);
	}

	private int answerLogin(final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
			String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN);
			response.put("msg", "");
			token.setOpenId(openId);
			token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer(listener, response);
		return 0;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answerShare(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerShare(listener);
	}

	private void answerShare(IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer(listener, response);
	}

	/**
	 * Hands an activity result that carries QQ's answer (as a JSON string under "key_response") to
	 * the listener; a cancelled result reports onCancel.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (listener == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
			return true;
		}
		String response = data == null ? null : data.getStringExtra("key_response");
		if (response == null) {
			return false;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "response is not json", response));
		}
		return true;
	}

	static void answer(final IUiListener listener, final Object response) {
		if (listener == null) {
			return;
		}
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
