/*
 * Takes the profile reply requested by WXUtil.getWXUserInfo and hands its body to
 * WXUtil.parseWXUserInfo. That call fills the same WXUserInfo that already holds the tokens. A
 * non-200 status or empty body posts 12 instead.
 */
package viva.reader.wxapi;

import android.os.Handler;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class UserInfoCallback implements VivaHttpRequest.OnHttpCallback {

	final WXUtil.WXUserInfo info;
	final Handler handler;

	UserInfoCallback(WXUtil.WXUserInfo info, Handler handler) {
		this.info = info;
		this.handler = handler;
	}

	@Override
	public void OnHttpCallback(VivaHttpResponse res) {
		if (res.getResponseCode() == 200) {
			byte[] result_bytes = res.getBytes();
			if (result_bytes != null && result_bytes.length > 0) {
				String result = new String(result_bytes);
				WXUtil.parseWXUserInfo(info, result, handler);
			} else {
				handler.sendEmptyMessage(12);
			}

		} else {
			handler.sendEmptyMessage(12);
		}
	}

}
