/*
 * Thread that, once started, sends one GET to the stored URL through the helper's mHttpReq and
 * logs the URL and returned JSON as a share report.
 */
package viva.reader.network;

import org.json.JSONObject;

import viva.reader.util.Log;

class ShareReportThread extends Thread {
	final HttpHelper helper;
	final String url;

	ShareReportThread(HttpHelper helper, String url) {
		super();
		this.helper = helper;
		this.url = url;
	}

	@Override
	public void run() {
		JSONObject json = helper.mHttpReq.getGetResult(url, false);
		Log.i(HttpHelper.TAG, "汇报分享行为,url=" + url + ",json=" + json);
	}

}
