/*
 * Tells the handler whether an access token passes the check made by
 * WXUtil.checkWXShareAccessToken. Message 200 is sent only for an HTTP 200 reply whose JSON has
 * errcode 0; every other outcome sends 404.
 */
package viva.reader.wxapi;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class AuthCheckCallback implements VivaHttpRequest.OnHttpCallback {

	final Handler handler;

	AuthCheckCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void OnHttpCallback(VivaHttpResponse res) {
		if (res.getResponseCode() == 200) {
			byte[] result_bytes = res.getBytes();
			if (result_bytes != null && result_bytes.length > 0) {
				String result = new String(result_bytes);
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getInt throws JSONException when errcode is absent, so a reply without
						// it also ends in 404.
						int errCode = jsonObject.getInt("errcode");
						if (errCode == 0) {
							handler.sendEmptyMessage(200);
						} else {
							handler.sendEmptyMessage(404);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(404);
					}
				}else{
					handler.sendEmptyMessage(404);
				}
				
			} else {
				handler.sendEmptyMessage(404);
			}
		} else {
			handler.sendEmptyMessage(404);
		}
	}

}
