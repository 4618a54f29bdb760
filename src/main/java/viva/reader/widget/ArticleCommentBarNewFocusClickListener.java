/*
 * Click handler that re-enables the new bar's comment field and moves focus into it.
 */
package viva.reader.widget;

import android.view.View;

class ArticleCommentBarNewFocusClickListener implements View.OnClickListener {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewFocusClickListener(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void onClick(View v) {
		bar.commentEditText.setEnabled(true);
		bar.commentEditText.requestFocus();
	}
}
