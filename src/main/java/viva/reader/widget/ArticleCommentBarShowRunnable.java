/*
 * Posted task that makes the comment bar's emjioPager visible.
 */
package viva.reader.widget;

import android.view.View;

class ArticleCommentBarShowRunnable implements Runnable {
	final ArticleCommentBar bar;

	ArticleCommentBarShowRunnable(ArticleCommentBar openBar) {
		bar = openBar;
	}

	@Override
	public void run() {
		bar.emjioPager.setVisibility(View.VISIBLE);
	}
}
