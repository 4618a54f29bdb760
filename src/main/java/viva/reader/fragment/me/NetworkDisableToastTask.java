/*
 * Shows the network-unavailable toast when run, for example when posted from a background thread.
 */
package viva.reader.fragment.me;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NetworkDisableToastTask implements Runnable {
    final MyCollectionFragment fragment;

    NetworkDisableToastTask(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
