/*
 * Touch handler that calls setPageHide and focuses the edit field, only in LiveDetailActivity.
 * Returning false leaves the touch to normal handling.
 */
package viva.reader.widget;

import android.view.MotionEvent;
import android.view.View;

import viva.reader.liveroom.LiveDetailActivity;

class ArticleCommentBarTouchListener implements View.OnTouchListener {
	final ArticleCommentBar bar;

	ArticleCommentBarTouchListener(ArticleCommentBar openCommentBar) {
		bar = openCommentBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (bar.context instanceof LiveDetailActivity) {
			bar.setPageHide();
			bar.editText.requestFocus();
		}
		return false;
	}

}
