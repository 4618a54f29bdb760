package viva.reader.activity;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Set on the comment input once the keyboard hides: the selection action mode refuses to start, so
 * no copy, cut or paste bar shows over the emptied box.
 */
class CommentSelectionActionModeCallback extends NoSelectionActionModeCallback {
	final CommentKeyboardStateListener listener;

	CommentSelectionActionModeCallback(CommentKeyboardStateListener listener) {
		this.listener = listener;
	}
}
