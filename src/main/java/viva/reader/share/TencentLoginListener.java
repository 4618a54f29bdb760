/*
 * Handles the result of a Tencent login. On success it copies openid, access_token and expires_in
 * from the JSON response into the owner's SDK instance, then calls owner.share() again. Error,
 * cancel and a response missing those keys each show a toast and close the ad window.
 */
package viva.reader.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.ad.util.GetAd;
import viva.reader.util.Log;
import viva.reader.widget.ToastUtils;

class TencentLoginListener implements IUiListener {
	final TencentShare owner;

	TencentLoginListener(TencentShare share) {
		owner = share;
	}

	public void onError(UiError uiError) {
		ToastUtils.instance().shareFail();
		Log.w("info", "onError");
		GetAd.instance().closeAdWindow();
	}

	public void onComplete(Object obj) {
		Log.w("info", "onComplete");
		try {
			// The response must be a JSONObject; any other type throws a ClassCastException, which
			// this catch does not handle.
			JSONObject o = (JSONObject) obj;
			owner.tencent.setOpenId(o.getString("openid"));
			owner.tencent.setAccessToken(o.getString("access_token"),
					String.valueOf(o.getLong("expires_in")));
			owner.share();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.instance().shareFail();
			GetAd.instance().closeAdWindow();
		}
	}

	public void onCancel() {
		ToastUtils.instance().shareCancel();
		GetAd.instance().closeAdWindow();
		Log.w("info", "onCancel");
	}

}
