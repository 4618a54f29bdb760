/*
 * Delayed task that applies pendingType as commentType, opens the soft input, then clears
 * mentionPending.
 */
package viva.reader.widget;

class ArticleCommentBarFocusRunnable implements Runnable {
	final ArticleCommentBar bar;

	ArticleCommentBarFocusRunnable(ArticleCommentBar openBar) {
		bar = openBar;
	}

	@Override
	public void run() {
		bar.commentType = bar.pendingType;
		bar.showSoftInput();
		bar.mentionPending = false;
	}
}
