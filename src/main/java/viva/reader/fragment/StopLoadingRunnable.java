/*
 * Ends a failed load-more in MediaDiscoverFragment. It stops and hides the footer spinner and puts
 * the load-more label back to its default text. It shows the "network disabled" toast only while
 * the fragment is attached.
 */
package viva.reader.fragment;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class StopLoadingRunnable implements Runnable {
    final MediaDiscoverFragment fragment;

    StopLoadingRunnable(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.progressWheel.stopSpinning();
        this.fragment.progressWheel.setVisibility(View.GONE);
        this.fragment.loadMoreText.setText(R.string.loadmoretext_comment);
        if (this.fragment.getActivity() != null) {
            ToastUtils.instance().showTextToast(R.string.network_disable);
        }
    }
}
