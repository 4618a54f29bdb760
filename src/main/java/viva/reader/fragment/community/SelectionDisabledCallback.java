package viva.reader.fragment.community;

import viva.reader.widget.NoSelectionActionModeCallback;

/**
 * Set on the reply input once the keyboard hides: the selection action mode refuses to start, so
 * no copy, cut or paste bar shows over the emptied box.
 */
class SelectionDisabledCallback extends NoSelectionActionModeCallback {
	final KeyboardStateListener5 listener;

	SelectionDisabledCallback(KeyboardStateListener5 listener) {
		this.listener = listener;
	}
}
