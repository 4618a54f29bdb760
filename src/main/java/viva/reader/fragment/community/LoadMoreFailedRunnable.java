/*
 * Returns the magazine show screen's load-more footer to its idle state without touching the
 * comment list, so rows already loaded stay on screen.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/** Stops the load-more spinner, restores its label and shows the
 * network-disabled toast. */
class LoadMoreFailedRunnable implements Runnable {
    final CommunityMagShowFragement fragment;

    LoadMoreFailedRunnable(CommunityMagShowFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreProgress.stopSpinning();
        fragment.loadMoreProgress.setVisibility(View.GONE);
        // loadmoretext_comment is the footer's idle label, the same one the square and master
        // versions set.
        fragment.loadMoreText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
