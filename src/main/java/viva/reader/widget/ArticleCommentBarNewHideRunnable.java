/*
 * Posted task that hides the new bar's commentLayout by setting it to GONE.
 */
package viva.reader.widget;

import android.view.View;

class ArticleCommentBarNewHideRunnable implements Runnable {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewHideRunnable(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void run() {
		bar.commentLayout.setVisibility(View.GONE);
	}
}
