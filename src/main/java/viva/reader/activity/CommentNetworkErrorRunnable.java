/*
 * Resets the comment list's load-more footer after a failed network load and shows a
 * network-unavailable toast. It stops and hides the spinner and restores the footer's load-more
 * text.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentNetworkErrorRunnable implements Runnable {
    final CommentActivity activity;

    CommentNetworkErrorRunnable(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    @Override
    public void run() {
        activity.footerProgress.stopSpinning();
        activity.footerProgress.setVisibility(View.GONE);
        activity.footerText.setText(R.string.loadmoretext_comment);
        // This toast call passes no Context, unlike the clipboard listeners.
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
