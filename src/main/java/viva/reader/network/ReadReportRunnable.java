/*
 * Runnable that sends one GET to the stored URL through the helper's mHttpReq and logs the URL
 * with the returned JSON as a report that the user agreement was read.
 */
package viva.reader.network;

import org.json.JSONObject;

import viva.reader.util.Log;

class ReadReportRunnable implements Runnable {
	final HttpHelper helper;
	final String url;

	ReadReportRunnable(HttpHelper helper, String url) {
		this.helper = helper;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject json = helper.mHttpReq.getGetResult(url, false);
		Log.i(HttpHelper.TAG, "汇报用户协议已阅读行为,url=" + url + ",json=" + json);
	}

}
