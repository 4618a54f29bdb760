/*
 * After each page load, enables the back and forward buttons to match the web view's history. The
 * first load after the static ifAd flag is set also counts an ad task.
 */
package viva.reader.activity;

import android.os.Handler;
import android.webkit.WebView;

class WebPageListener extends WebActivity.PageWebViewClient {
    final WebActivity activity;
    
    WebPageListener(WebActivity activity) {
        // PageWebViewClient is an inner class of WebActivity, so it needs the enclosing instance
        // through activity.super().
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view.canGoBack()) {
            activity.leftButton.setEnabled(true);
        } else {
            activity.leftButton.setEnabled(false);
        }
        if (view.canGoForward()) {
            activity.rightButton.setEnabled(true);
        } else {
            activity.rightButton.setEnabled(false);
        }
        // ifAd is cleared before posting, so later page loads do not count again. The count runs
        // 300 ms later on the looper of the thread that calls onPageFinished.
        if (WebActivity.ifAd) {
            WebActivity.ifAd = false;
            new Handler().postDelayed(new WebAdCountTask(this), 300);
        }
    }
}
