// Stand-in for WeChat itself behind the old SDK's IWXAPI: it answers every request the way WeChat
// answers a user who accepts. The answer comes back as WeChat sends it, by starting the app's
// <package>.wxapi.WXEntryActivity with the answer in the intent; that activity hands the intent to
// handleIntent, which calls its IWXAPIEventHandler.onResp. A sign-in answer carries a code made up
// here at run time.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class WXApiStandIn implements IWXAPI {

	private static final String TAG = "WXApiStandIn";

	static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

	/** The API level WeChat reports: high enough for timeline shares. */
	private static final int SUPPORT_API = 0x21020001;

	private final Context context;
	private final String appId;
	private boolean registered;

	WXApiStandIn(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		registered = true;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return getWXAppSupportAPI() >= 0x21020001;
	}

	@Override
	public int getWXAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || context == null) {
			return false;
		}
		Log.d(TAG, "sendReq type=" + req.getType() + ", appId=" + appId + ", registered=" + registered);
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
		intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
		intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		if (req instanceof SendAuth.Req) {
			intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
			return false;
		}
		final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
		BaseResp resp;
		if (type == 1) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
			resp = authResp;
		} else {
			resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
