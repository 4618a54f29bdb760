/*
 * Hides the ad detail web view and shows the error layout when a page fails to load; the error
 * code, description and failing URL are not used.
 */
package com.solnorix.activity;

import android.view.View;
import android.webkit.WebView;

import com.solnorix.widget.CustomerWebView;

/**
 * 打开网页失败
 */
class AdDetailWebErrorListener implements CustomerWebView.OnReceivedErrorListener {
    
    final AdDetailActivity activity;

    AdDetailWebErrorListener(AdDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
