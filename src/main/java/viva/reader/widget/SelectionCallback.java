package viva.reader.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the ArticleCommentBar input: it refuses to start, so selecting text in the comment
 * box shows no copy, cut or paste bar.
 */
class SelectionCallback implements ActionMode.Callback {
	final ArticleCommentBar bar;

	SelectionCallback(ArticleCommentBar bar) {
		this.bar = bar;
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
