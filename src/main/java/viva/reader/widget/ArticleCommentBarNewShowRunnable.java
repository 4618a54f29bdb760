/*
 * Task posted by the layout listener that makes the bar's commentLayout visible again, reaching
 * the bar through that listener.
 */
package viva.reader.widget;

import android.view.View;

class ArticleCommentBarNewShowRunnable implements Runnable {
	final ArticleCommentBarNewLayoutListener listener;

	ArticleCommentBarNewShowRunnable(ArticleCommentBarNewLayoutListener arg) {
		listener = arg;
	}

	@Override
	public void run() {
		listener.bar.commentLayout.setVisibility(View.VISIBLE);
	}
}
