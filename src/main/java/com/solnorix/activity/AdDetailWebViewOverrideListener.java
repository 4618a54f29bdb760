/*
 * Shows the detail screen's close button as soon as the web view navigates to a URL other than the
 * one the activity opened with.
 */
package com.solnorix.activity;

import android.view.View;
import android.webkit.WebView;

import com.solnorix.utils.StringUtils;
import com.solnorix.widget.CustomerWebView;

/**
 * 跳转到其他页面时显示关闭按钮
 */
class AdDetailWebViewOverrideListener implements CustomerWebView.OnWebViewOverrideListener {
    
    final AdDetailActivity activity;

    AdDetailWebViewOverrideListener(AdDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both URLs must be non-empty before they are compared; otherwise nothing changes.
        if (!StringUtils.getInstance().isNullOrEmpty(url)
                && !StringUtils.getInstance().isNullOrEmpty(activity.url)) {
            if (!url.equals(activity.url)) {
                activity.closeView.setVisibility(View.VISIBLE);
            }
        }
        // Returns false in every case, after at most changing the close button's visibility.
        return false;
    }
}
