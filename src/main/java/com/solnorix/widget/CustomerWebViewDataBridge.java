package com.solnorix.widget;

import android.webkit.JavascriptInterface;

/**
 * Lets the page read the data set with CustomerWebView.setmWebViewData, and takes back the share
 * description and image that CustomerWebView.JS_SHARE_INFO reads from the page. JavaScript calls
 * arrive on a background thread; the values are only stored.
 */
class CustomerWebViewDataBridge {
	final CustomerWebView webView;

	CustomerWebViewDataBridge(CustomerWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public String getData() {
		return webView.mWebViewData;
	}

	@JavascriptInterface
	public void setShareInfo(String description, String headImg) {
		webView.mShareDescription = description;
		webView.mShareHeadImg = headImg;
	}
}
