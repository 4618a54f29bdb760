/*
 * After a failed friends load, stops and hides the loading spinner, resets the footer to the
 * load-more text and shows a network toast. Because it updates views, it has to be posted to the
 * main thread.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommunityFriendsLoadFailedRunnable implements Runnable {
    final CommunityFriendsFragement fragment;

    CommunityFriendsLoadFailedRunnable(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.stopSpinning();
        fragment.loadingView.setVisibility(View.GONE);
        fragment.footerText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
