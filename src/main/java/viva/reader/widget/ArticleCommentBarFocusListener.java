/*
 * Switches the comment bar between its editing and idle layouts as the input field gains or loses
 * focus. It restores the draft on focus gain and saves it on focus loss.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.liveroom.LiveDetailActivity;

class ArticleCommentBarFocusListener implements View.OnFocusChangeListener {
	final ArticleCommentBar bar;

	ArticleCommentBarFocusListener(ArticleCommentBar openBar) {
		bar = openBar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Cleared on every focus change, even when no context is set.
		bar.mentionPending = false;
		if (bar.context == null) {
			return;
		}
		if (hasFocus) {
			bar.commentCountLayout.setVisibility(View.GONE);
			bar.commitButton.setVisibility(View.VISIBLE);
			bar.restoreDraft(bar.context);
			// In LiveDetailActivity the soft input opens only while hidden is false. The tab is
			// then switched, and the commit style is set from whether the trimmed text is empty.
			if (bar.context instanceof LiveDetailActivity) {
				// 直播详情界面使用
				if (!bar.hidden) {
					bar.showSoftInput();
				}
				bar.editFocusListener.changeTab();
				bar.applyCommitStyle(bar.location, (bar.editText.getText().toString().trim().isEmpty()));

			} else {
				bar.applyCommitStyle(bar.location, (bar.editText.getText().toString().trim().isEmpty()));

			}
		} else {
			// The draft is saved and the comment count refreshed before the layout is swapped.
			bar.saveDraft(bar.context);
			bar.setCommentCount(bar.commentCount);
			// LiveDetailActivity keeps the commit button shown even without focus. Other screens
			// go back to showing the comment count.
			if (bar.context instanceof LiveDetailActivity) {
				// 直播详情界面使用
				bar.commentCountLayout.setVisibility(View.GONE);
				bar.commitButton.setVisibility(View.VISIBLE);
			} else {

				bar.commentCountLayout.setVisibility(View.VISIBLE);
				bar.commitButton.setVisibility(View.GONE);
			}
		}

	}
}
