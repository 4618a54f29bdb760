/*
 * Shows the "network not available" toast for SearchRetryClickListener, but only if the fragment
 * is still attached when the delayed post runs.
 */
package viva.reader.fragment;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class SearchNetworkToastRunnable implements Runnable {
    final SearchRetryClickListener owner;

    SearchNetworkToastRunnable(SearchRetryClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.fragment.getActivity() != null) {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
