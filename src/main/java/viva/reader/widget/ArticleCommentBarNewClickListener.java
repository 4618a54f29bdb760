/*
 * Handles the commit click of ArticleCommentBarNew. It does nothing without a context and shows a
 * no-network toast when offline. Otherwise it passes getContent() to clickCommit, then re-enables
 * and refocuses the field.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.network.NetworkUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class ArticleCommentBarNewClickListener implements View.OnClickListener {
	final ArticleCommentBarNew bar;

	ArticleCommentBarNewClickListener(ArticleCommentBarNew arg) {
		bar = arg;
	}

	@Override
	public void onClick(View v) {

		if (bar.context == null) {
			return;
		}
		if (!NetworkUtil.isNetConnected(bar.context)) {
			ToastUtils.instance().showTextToast(R.string.me_no_network);
			return;
		}
		// ArticleActivity is used only once its content has loaded. On any other context, or
		// before loading, the click has no effect.
		if (bar.context instanceof ArticleActivity
				&& ArticleActivity.isContentLoaded(bar.context,
						((ArticleActivity) bar.context).getmContetnState())) {
			((ArticleActivity) bar.context).clickCommit(bar.getContent());
			bar.commentEditText.setEnabled(true);
			bar.commentEditText.requestFocus();
		} else if (bar.context instanceof RecordSetActivity) {
			((RecordSetActivity) bar.context).clickCommit(bar.getContent());
			bar.commentEditText.setEnabled(true);
			bar.commentEditText.requestFocus();
		}
	}
}
