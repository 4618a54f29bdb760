package viva.reader.article;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the reply input: it refuses to start, so selecting text in the reply
 * box shows no copy, cut or paste bar.
 */
class SelectionActionCallback implements ActionMode.Callback {
	final AllCommentFragement fragment;

	SelectionActionCallback(AllCommentFragement fragment) {
		this.fragment = fragment;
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
