package viva.reader.article;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Selection action mode of the reply input: it refuses to start, so selecting text in the reply
 * box shows no copy, cut or paste bar.
 */
class SelectionActionCallback extends NoSelectionActionModeCallback {
	final AllCommentFragement fragment;

	SelectionActionCallback(AllCommentFragement fragment) {
		this.fragment = fragment;
	}
}
