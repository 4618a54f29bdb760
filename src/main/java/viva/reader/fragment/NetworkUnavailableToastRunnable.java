/*
 * Shows the "network not available" toast for MediaRetryClickListener. Because it runs 100 ms
 * after the click, it first checks that the fragment is still attached.
 */
package viva.reader.fragment;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NetworkUnavailableToastRunnable implements Runnable {
    final MediaRetryClickListener owner;

    NetworkUnavailableToastRunnable(MediaRetryClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.fragment.getActivity() != null) {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
