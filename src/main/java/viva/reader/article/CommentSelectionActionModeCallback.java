package viva.reader.article;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Set on the reply input once the keyboard hides: the selection action mode refuses to start, so
 * no copy, cut or paste bar shows over the emptied box.
 */
class CommentSelectionActionModeCallback extends NoSelectionActionModeCallback {
	final KeyboardStateListener listener;

	CommentSelectionActionModeCallback(KeyboardStateListener listener) {
		this.listener = listener;
	}
}
