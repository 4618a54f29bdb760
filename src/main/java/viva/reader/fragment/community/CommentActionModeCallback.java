package viva.reader.fragment.community;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the post reply input: it refuses to start, so selecting text in the
 * box shows no copy, cut or paste bar.
 */
class CommentActionModeCallback implements ActionMode.Callback {
	final CommunityCommentFragement fragment;

	CommentActionModeCallback(CommunityCommentFragement fragment) {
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
