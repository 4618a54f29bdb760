/*
 * Defines the page's BeginReading and Author JavaScript functions. They forward to
 * Android.beginReading and Android.author on Jelly Bean MR1 and later, or come from jsHandler2's
 * scripts below that; failures are logged.
 */
package viva.reader.recordset.widget;

import android.util.Log;
import viva.reader.util.AppUtil;

class ReadingJsInjector implements Runnable {
	final CustomRecordSetWebview webview;

	ReadingJsInjector(CustomRecordSetWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		try {
			if (AppUtil.hasJellyBeanMR1()) {
				webview.loadUrl("javascript:function BeginReading(){Android.beginReading();}");
				webview.loadUrl("javascript:function Author(AuthorId){Android.author(AuthorId);}");
			} else {
				webview.loadUrl(webview.jsHandler2.setBeginReading());
				webview.loadUrl(webview.jsHandler2.setAuthor());
			}
		} catch (Exception e) {
			Log.e("ReadingJsInjector", "Failed to define BeginReading and Author callbacks", e);
		}
	}
}
