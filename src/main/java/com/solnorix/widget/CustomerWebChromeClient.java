package com.solnorix.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file chooser requests of a CustomerWebView to its OnWebViewChrome.
 */
class CustomerWebChromeClient extends WebChromeClient {
	final CustomerWebView webView;

	CustomerWebChromeClient(CustomerWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The first title received is the home page's title.
		if (webView.mHomeTitle == null) {
			webView.mHomeTitle = title;
		}
		webView.mShareTitle = title;
	}

	/**
	 * Called by web views before Android 5.0.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		if (webView.mChromeListener != null) {
			webView.mChromeListener.openFileChooser(uploadFile, acceptType, capture);
		}
	}

	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// Without a listener the request is declined and the page gets no file.
		if (webView.mChromeListener == null) {
			return false;
		}
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		String acceptType = acceptTypes.length > 0 ? acceptTypes[0] : "";
		String capture = fileChooserParams.isCaptureEnabled() ? "*" : "";
		webView.mChromeListener.onShowFileChooser(filePathCallback, acceptType, capture);
		return true;
	}
}
