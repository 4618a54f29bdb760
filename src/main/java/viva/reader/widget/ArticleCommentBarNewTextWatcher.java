/*
 * After each edit, updates the input background from whether the trimmed text is empty. The text
 * is then forwarded to onInputTextChanged, except in LiveDetailActivity, a
 * CommunityCommentFragement context, or while contacts are being picked.
 */
package viva.reader.widget;

import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.liveroom.LiveDetailActivity;

class ArticleCommentBarNewTextWatcher implements TextWatcher {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewTextWatcher(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		bar.updateInputBackground(editable.toString().trim().isEmpty());
		if (bar.context != null && !(bar.context instanceof LiveDetailActivity)
				&& !(bar.context instanceof CommunityCommentFragement)
				&& !bar.isPickingContacts) {
			bar.onInputTextChanged(editable);
		}
	}

	/**
	 * The before-change and on-change callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
