package viva.reader.widget;

/**
 * Selection action mode of the ArticleCommentBarNew input: it refuses to start, so selecting text in the comment
 * box shows no copy, cut or paste bar.
 */
class ArticleCommentBarNewActionModeCallback extends NoSelectionActionModeCallback {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewActionModeCallback(ArticleCommentBarNew bar) {
		this.bar = bar;
	}
}
