/*
 * Calls the page's JavaScript changeBackground with the theme color in single quotes; for example,
 * a color of #FFFFFF gives javascript:changeBackground('#FFFFFF').
 */
package viva.reader.activity;

import viva.reader.util.CommonUtils;

class ThemeBackgroundRunnable implements Runnable {
	final TopicContentActivity activity;

	ThemeBackgroundRunnable(TopicContentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.webView.loadUrl("javascript:changeBackground('"
				+ CommonUtils.getArticleThemeBackGroundColor(activity)
				+ "')");
	}
}
