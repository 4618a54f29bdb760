package viva.reader.article;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Set on the reply input once the keyboard hides: the selection action mode refuses to start, so
 * no copy, cut or paste bar shows over the emptied box.
 */
class CommentSelectionActionModeCallback implements ActionMode.Callback {
	final KeyboardStateListener listener;

	CommentSelectionActionModeCallback(KeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
