package viva.reader.widget;

/**
 * Selection action mode of the ArticleCommentBar input: it refuses to start, so selecting text in the comment
 * box shows no copy, cut or paste bar.
 */
class SelectionCallback extends NoSelectionActionModeCallback {
	final ArticleCommentBar bar;

	SelectionCallback(ArticleCommentBar bar) {
		this.bar = bar;
	}
}
