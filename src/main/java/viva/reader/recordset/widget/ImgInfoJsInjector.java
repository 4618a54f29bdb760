/*
 * Defines the page's imgInfo JavaScript function. On Jelly Bean MR1 and later it forwards the
 * image's index and src to Android.img_info; below that it loads the jsHandler2 script, if
 * jsHandler2 exists.
 */
package viva.reader.recordset.widget;

import viva.reader.util.AppUtil;

class ImgInfoJsInjector implements Runnable {
	final CustomRecordSetWebview webview;

	ImgInfoJsInjector(CustomRecordSetWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		try {
			if (AppUtil.hasJellyBeanMR1()) {
				webview.loadUrl("javascript:function imgInfo(imgdata){Android.img_info(imgdata.index, imgdata.src);}");
			} else if (webview.jsHandler2 != null) {
				webview.loadUrl(webview.jsHandler2.setImgInfo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
