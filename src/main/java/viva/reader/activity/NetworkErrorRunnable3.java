/*
 * Returns the user list footer to its idle state after a network failure. It stops and hides the
 * spinner, restores the load-more text and shows a network-disabled toast.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NetworkErrorRunnable3 implements Runnable {
    final UserListActivity activity;

    NetworkErrorRunnable3(UserListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.footerProgress.stopSpinning();
        this.activity.footerProgress.setVisibility(View.GONE);
        this.activity.footerText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
