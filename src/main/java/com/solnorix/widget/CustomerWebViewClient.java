package com.solnorix.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands link loads and load errors of a CustomerWebView to its listeners.
 */
class CustomerWebViewClient extends WebViewClient {
	final CustomerWebView webView;

	CustomerWebViewClient(CustomerWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Without a listener the link loads in this web view.
		if (webView.mOverrideListener != null) {
			return webView.mOverrideListener.shouldOverrideUrlLoading(view, url);
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The share description and image belong to the page, so they start empty for each page.
		webView.mCurrentUrl = url;
		webView.mShareDescription = null;
		webView.mShareHeadImg = null;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl(CustomerWebView.JS_SHARE_INFO);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (webView.mErrorListener != null) {
			webView.mErrorListener.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
