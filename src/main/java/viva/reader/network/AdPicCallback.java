/*
 * On an HTTP 200 response, hands the body bytes to FileUtil.saveAdPic with the stored path. Any
 * other code, including NetworkManager's negative native codes, is ignored.
 */
package viva.reader.network;

import viva.reader.util.FileUtil;

class AdPicCallback implements VivaHttpRequest.OnHttpCallback {
	final HttpHelper helper;
	final String adPicPath;

	AdPicCallback(HttpHelper helper, String adPicPath) {
		this.helper = helper;
		this.adPicPath = adPicPath;
	}


	@Override
	public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
		if (vivaHttpResponse.getResponseCode() == 200) {
			byte[] responseData = vivaHttpResponse.getBytes();
			FileUtil.instance().saveAdPic(adPicPath,responseData);
		}

	}

}
