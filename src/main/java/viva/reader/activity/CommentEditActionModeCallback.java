package viva.reader.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the comment input: it refuses to start, so selecting text in the
 * comment box shows no copy, cut or paste bar.
 */
class CommentEditActionModeCallback implements ActionMode.Callback {
	final CommentActivity activity;

	CommentEditActionModeCallback(CommentActivity activity) {
		this.activity = activity;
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
