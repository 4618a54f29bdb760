/*
 * Runs after a successful page load to reveal the WebView, hide the progress view and set
 * contentPage to 4.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.util.AppUtil;

/**
 * 页面加载完成后显示webview并隐藏进度视图
 */
class ShowWebViewRunnable2 implements Runnable {

    final PageLoadListener listener;

    ShowWebViewRunnable2(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.webView != null && !listener.fragment.webView.isShown()) {
            listener.fragment.webView.setVisibility(View.VISIBLE);
        }
        listener.fragment.progressContainer.setVisibility(View.GONE);
        // Focus is requested only under CreateArticleActivity and only where hasKitkat is false.
        // The instanceof check is also false for a null activity.
        if (listener.fragment.activity instanceof CreateArticleActivity && !AppUtil.hasKitkat()) {
            listener.fragment.webView.requestFocus();
        }
        // 显示正常
        listener.fragment.contentPage = 4;
    }
}
