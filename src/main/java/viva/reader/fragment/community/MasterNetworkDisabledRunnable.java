/*
 * Puts the master list's load-more footer back when a load-more cannot go ahead: the spinner stops
 * and hides, the footer label returns and the network_disable toast shows.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class MasterNetworkDisabledRunnable implements Runnable {
    final CommunityMasterFragement fragment;

    MasterNetworkDisabledRunnable(CommunityMasterFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreProgress.stopSpinning();
        fragment.loadMoreProgress.setVisibility(View.GONE);
        fragment.loadMoreText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
