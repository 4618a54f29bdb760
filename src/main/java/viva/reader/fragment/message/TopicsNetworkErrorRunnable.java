/*
 * Posted 100 ms after an idle scroll at the bottom finds no network, it resets the topics
 * fragment's footer to idle with the spinner hidden and shows a network toast.
 */
package viva.reader.fragment.message;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class TopicsNetworkErrorRunnable implements Runnable {
    final MessageTopicsFragment fragment;

    TopicsNetworkErrorRunnable(MessageTopicsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.footerProgress.stopSpinning();
        fragment.footerProgress.setVisibility(View.GONE);
        fragment.footerText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
