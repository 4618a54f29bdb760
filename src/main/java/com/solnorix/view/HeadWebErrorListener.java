/*
 * Hides the head view's web view and shows the image view in its place when the web view reports a
 * load error.
 */
package com.solnorix.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solnorix.widget.CustomerWebView;

class HeadWebErrorListener implements CustomerWebView.OnReceivedErrorListener {

    final AdHeadView headView;
    final CustomerWebView webView;
    final ImageView imageView;

    HeadWebErrorListener(AdHeadView headView, CustomerWebView webView, ImageView imageView) {
        this.headView = headView;
        this.webView = webView;
        this.imageView = imageView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Fall back to the image when the web content fails to load
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
