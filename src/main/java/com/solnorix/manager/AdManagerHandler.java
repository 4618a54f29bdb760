/*
 * Handler that runs on the looper it is given and acts on the message codes AdManager posts to it.
 * The what values 0 and 1 both mark that no ad request should run and ask for a fallback ad
 * instead. A click message loads its tracking URL in a WebView that is never shown. The two init
 * codes pass success or failure on to the init result listener, if one is set.
 */
package com.solnorix.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

class AdManagerHandler extends Handler {
	final AdManager adManager;

	AdManagerHandler(AdManager adManager, Looper looper) {
		super(looper);
		this.adManager = adManager;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			adManager.setNoAdRequest(true);
			adManager.requestFallbackAd();
			break;
		case 1:
			adManager.setNoAdRequest(true);
            adManager.requestFallbackAd();
			break;
		case AdManager.CLICK_LOAD_WEBVIEW:
			if (adManager.webView == null) {
				// The WebView is created lazily on this handler's looper thread and kept on
				// AdManager, so later clicks reuse it; an exception thrown while loading is
				// printed and dropped.
				adManager.webView = new WebView(adManager.appContext);
			}
			if (message.obj != null) {
				final String touchTrackUrl = (String) message.obj;
				try {
					adManager.webView.loadUrl(touchTrackUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case AdManager.INIT_SUCCESS:
			if (adManager.initResultListener != null) {
				adManager.initResultListener.onResult(true, null);
			}
			break;
		case AdManager.INIT_FAIL:
			if (adManager.initResultListener != null) {
				adManager.initResultListener.onResult(false, "初始化错误");
			}
			break;
		}
	}
}
