/*
 * Runnable that issues one GET to the stored URL through the helper's mHttpReq and discards
 * whatever it returns.
 */
package viva.reader.network;

class GetReportRunnable implements Runnable {
	final HttpHelper helper;
	final String url;

	GetReportRunnable(HttpHelper helper, String url) {
		this.helper = helper;
		this.url = url;
	}

	@Override
	public void run() {
		helper.mHttpReq.getGetResult(url, false);
	}
}
