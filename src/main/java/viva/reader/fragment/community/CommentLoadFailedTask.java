/*
 * Resets the homepage fragment's load-more footer after a failed comment load: the spinner stops
 * and is hidden, the footer text is restored and a network toast is shown.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentLoadFailedTask implements Runnable {
    CommentLoadFailedTask(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.loadingView.stopSpinning();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.loadMoreText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }

    final CommunityHomepPageFragement fragment;
}
