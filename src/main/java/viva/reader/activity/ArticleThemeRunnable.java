/*
 * Applies the current article theme's background colour in three places: the web page through its
 * changeBackground script, and the root and menu layouts.
 */
package viva.reader.activity;

import android.graphics.Color;

import viva.reader.util.CommonUtils;

class ArticleThemeRunnable implements Runnable {
    final ArticleActivity activity;
    
    ArticleThemeRunnable(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:changeBackground('" + CommonUtils.getArticleThemeBackGroundColor(activity) + "')");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. By then
        // the script call has already been made, so the page and the layouts would differ.
        activity.rootLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(activity)));
        activity.menuLayout.setBackgroundColor(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(activity)));
    }
}
