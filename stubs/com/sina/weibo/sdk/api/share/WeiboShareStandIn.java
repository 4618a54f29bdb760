// Stand-in for the Weibo client behind the Weibo SDK's IWeiboShareAPI: it takes every share the way
// the client does for a user who posts it, and answers as the client answers: by starting the
// sending activity again with the answer in the intent (single top, so it arrives in onNewIntent),
// where handleWeiboResponse hands it to IWeiboHandler.Response.onResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

class WeiboShareStandIn implements IWeiboShareAPI {

	private static final String TAG = "WeiboShareStandIn";

	static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

	/** The API level the client reports: high enough for text and picture in one post. */
	private static final int SUPPORT_API = 10351;

	private final String appKey;

	WeiboShareStandIn(Context context, String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean registerApp() {
		return true;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return true;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		handler.onResponse(response);
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request) {
		if (activity == null || request == null) {
			return false;
		}
		Log.d(TAG, "share from " + appKey + ", transaction " + request.transaction);
		Intent intent = new Intent(ACTION_RESPONSE);
		intent.setClass(activity, activity.getClass());
		intent.putExtra(EXTRA_ERR_CODE, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
			WeiboAuthListener listener) {
		return sendRequest(activity, request);
	}
}
