package viva.reader.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the ArticleCommentBarNew input: it refuses to start, so selecting text in the comment
 * box shows no copy, cut or paste bar.
 */
class ArticleCommentBarNewActionModeCallback implements ActionMode.Callback {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewActionModeCallback(ArticleCommentBarNew bar) {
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
