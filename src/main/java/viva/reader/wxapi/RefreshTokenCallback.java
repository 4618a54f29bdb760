/*
 * Takes the reply to WXUtil.refreshWX and parses a 200 body exactly like a fresh token through
 * WXUtil.parseResult, with fetchUserInfo as isSession. A non-200 status or empty body posts 12.
 * Unlike AccessTokenCallback, errcode is not examined here.
 */
package viva.reader.wxapi;

import android.os.Handler;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class RefreshTokenCallback implements VivaHttpRequest.OnHttpCallback {
	final Handler handler;
	final boolean fetchUserInfo;

	RefreshTokenCallback(Handler handler, boolean fetchUserInfo) {
		this.handler = handler;
		this.fetchUserInfo = fetchUserInfo;
	}

	@Override
	public void OnHttpCallback(VivaHttpResponse res) {
		if (res.getResponseCode() == 200) {
			byte[] result_bytes = res.getBytes();
			if (result_bytes != null && result_bytes.length > 0) {
				String result = new String(result_bytes);
				WXUtil.parseResult(result, handler, fetchUserInfo);
			} else {
				handler.sendEmptyMessage(12);
			}

		} else {
			handler.sendEmptyMessage(12);
		}
	}
}
