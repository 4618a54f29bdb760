/*
 * Defines twelve page-editing JavaScript functions in the loaded page, from pageAddtop through
 * txtDelete. On Jelly Bean MR1 and later each is a one-line wrapper that forwards its argument, if
 * it has one, to the method of the same name on the Android object. Below that, the matching
 * jsHandler2 setter supplies each script, and nothing is defined when jsHandler2 is null. Any
 * exception is printed and stops the remaining definitions.
 */
package viva.reader.recordset.widget;

import viva.reader.util.AppUtil;

class PageJsInjector implements Runnable {
	final CustomRecordSetWebview webview;

	PageJsInjector(CustomRecordSetWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		try {
			// Each loadUrl defines one function on its own, but an exception midway leaves only
			// the earlier functions defined.
			if (AppUtil.hasJellyBeanMR1()) {
				webview.loadUrl("javascript:function pageAddtop(str){Android.pageAddtop(str);}");
				webview.loadUrl("javascript:function pageAddkey(){Android.pageAddkey();}");
				webview.loadUrl("javascript:function pageAddtext(str){Android.pageAddtext(str);}");
				webview.loadUrl("javascript:function pageContact(str){Android.pageContact(str);}");
				webview.loadUrl("javascript:function pageActivity(str){Android.pageActivity(str);}");
				webview.loadUrl("javascript:function keepoff(str){Android.keepoff(str);}");
				webview.loadUrl("javascript:function psresult(str){Android.psresult(str);}");
				webview.loadUrl("javascript:function cue(str){Android.cue(str);}");
				webview.loadUrl("javascript:function upLoadstart(){Android.upLoadstart();}");
				webview.loadUrl("javascript:function upLoadover(){Android.upLoadover();}");
				webview.loadUrl("javascript:function imgUpload(type){Android.imgUpload(type);}");
				webview.loadUrl("javascript:function txtDelete(){Android.txtDelete();}");
			} else if (webview.jsHandler2 != null) {
				webview.loadUrl(webview.jsHandler2.setPageAddtop());
				webview.loadUrl(webview.jsHandler2.setPageAddkey());
				webview.loadUrl(webview.jsHandler2.setPageAddtext());
				webview.loadUrl(webview.jsHandler2.setPageContact());
				webview.loadUrl(webview.jsHandler2.setPageActivity());
				webview.loadUrl(webview.jsHandler2.setKeepoff());
				webview.loadUrl(webview.jsHandler2.setPsresult());
				webview.loadUrl(webview.jsHandler2.setCue());
				webview.loadUrl(webview.jsHandler2.setUpLoadstart());
				webview.loadUrl(webview.jsHandler2.setUpLoadover());
				webview.loadUrl(webview.jsHandler2.setImgUpload());
				webview.loadUrl(webview.jsHandler2.setTxtDelete());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
