/*
 * Resets the load-more footer after a failed comment load, stopping and hiding the spinner and
 * restoring the label, then shows a network-unavailable toast. It touches views, so it must run on
 * the UI thread.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentLoadFailedRunnable implements Runnable {
	final MyCommentActivity activity;

	CommentLoadFailedRunnable(MyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		/* 加载更多处理 */
		activity.loadMoreProgress.stopSpinning();
		activity.loadMoreProgress.setVisibility(View.GONE);
		activity.loadMoreText.setText(R.string.loadmoretext_comment);
		ToastUtils.instance().showTextToast(R.string.network_disable);
	}
}
