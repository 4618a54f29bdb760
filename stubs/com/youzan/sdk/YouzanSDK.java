// Stand-in for the Youzan shop SDK's com.youzan.sdk.YouzanSDK. It keeps the client id given at init
// and the signed-in shop user; asyncRegisterUser answers the way the shop answers an accepted user:
// OnRegister.onSuccess on the main thread (onFailed when init was never called or no user id is given).
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {

	private static String clientId;
	private static YouzanUser user;

	private YouzanSDK() {
	}

	public static void init(Context context, String clientId) {
		YouzanSDK.clientId = clientId;
	}

	public static void asyncRegisterUser(final YouzanUser youzanUser, final OnRegister callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(clientId)) {
					callback.onFailed(new QueryError("YouzanSDK is not initialised"));
				} else if (youzanUser == null || TextUtils.isEmpty(youzanUser.userId)) {
					callback.onFailed(new QueryError("user id is empty"));
				} else {
					user = youzanUser;
					callback.onSuccess();
				}
			}
		});
	}

	public static void userLogout(Context context) {
		user = null;
	}
}
