package viva.reader.activity;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Selection action mode of the comment input: it refuses to start, so selecting text in the
 * comment box shows no copy, cut or paste bar.
 */
class CommentEditActionModeCallback extends NoSelectionActionModeCallback {
	final CommentActivity activity;

	CommentEditActionModeCallback(CommentActivity activity) {
		this.activity = activity;
	}
}
