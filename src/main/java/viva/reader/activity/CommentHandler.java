/*
 * Applies comment load results on the looper of the thread that creates this handler. Message 0
 * stops and hides the load-more spinner, restores its label and refreshes the adapter. Message 1
 * removes the list footer once no more comments remain.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;

class CommentHandler extends Handler {
	CommentHandler(MyCommentActivity activity) {
		this.activity = activity;
	}

	final MyCommentActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			/* 加载更多处理 */
			activity.loadMoreProgress.stopSpinning();
			activity.loadMoreProgress.setVisibility(View.GONE);
			activity.loadMoreText.setText(R.string.loadmoretext_comment);

			activity.adapter.notifyDataSetChanged();
		} else if (msg.what == 1) {
			// hasFooter makes sure a repeated message 1 removes the footer only once.
			if (activity.hasFooter) {
				/* 已经没有更多内容了 */
				activity.hasFooter = false;
				activity.listView.removeFooterView(activity.footerView);
			}
		}
	}

}
