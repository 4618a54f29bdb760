/*
 * Scheduled by JsInjectRunnable to call the page's changeBackground script with the article theme
 * colour that CommonUtils returns for the host activity.
 */
package viva.reader.activity;

import viva.reader.util.CommonUtils;

class ThemeBackgroundRunnable2 implements Runnable {
    final JsInjectRunnable injector;

    ThemeBackgroundRunnable2(JsInjectRunnable injector) {
        this.injector = injector;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.injector.activity.host.webView.loadUrl("javascript:changeBackground('" + CommonUtils.getArticleThemeBackGroundColor(this.injector.activity.host) + "')");
    }
}
