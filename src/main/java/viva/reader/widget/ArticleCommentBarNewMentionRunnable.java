/*
 * Delayed task that applies contactListGrade as articleGrade, opens the soft input, restores the
 * draft, then clears suppressTextChange.
 */
package viva.reader.widget;

class ArticleCommentBarNewMentionRunnable implements Runnable {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewMentionRunnable(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void run() {
		bar.articleGrade = bar.contactListGrade;
		bar.showSoftInput();
		bar.restoreDraft(bar.context);
		bar.suppressTextChange = false;
	}
}
