/*
 * Keeps the new bar's draft in step with focus. keyboardVisible makes the draft restore once per
 * focus gain and the save happen only after a restore. The soft input opens on gain unless
 * hideKeyboard is set.
 */
package viva.reader.widget;

import android.view.View;

class ArticleCommentBarNewFocusListener implements View.OnFocusChangeListener {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewFocusListener(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Cleared on every focus change, even when no context is set.
		bar.suppressTextChange = false;
		if (bar.context == null) {
			return;
		}
		if (hasFocus) {
			if (!bar.keyboardVisible) {
				bar.restoreDraft(bar.context);
				bar.keyboardVisible = true;
			}
			if (!bar.hideKeyboard) {
				bar.showSoftInput();
			}
		} else {
			if (bar.keyboardVisible) {
				bar.saveDraft(bar.context);
			}
		}
	}
}
