/*
 * Delayed task that clears the bar's hintText when it runs, but only if emjioDelayed is false by
 * then.
 */
package viva.reader.widget;

class ArticleCommentBarClearMentionRunnable implements Runnable {
	final ArticleCommentBarKeyboardListener listener;

	ArticleCommentBarClearMentionRunnable(ArticleCommentBarKeyboardListener openListener) {
		listener = openListener;
	}

	@Override
	public void run() {
		if (!listener.bar.emjioDelayed) {
			listener.bar.hintText = null;
		}
	}
}
