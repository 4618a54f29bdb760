/*
 * Resets the load-more footer after a failed fetch: it stops and hides the spinner, restores the
 * footer text and shows a network toast.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class LoadMoreFailedRunnable implements Runnable {

    final MagzineShowActivity activity;

    LoadMoreFailedRunnable(final MagzineShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spinner is stopped before it is hidden, so no animation keeps running on a hidden
        // view.
        activity.loadMoreProgress.stopSpinning();
        activity.loadMoreProgress.setVisibility(View.GONE);
        activity.loadMoreText.setText(R.string.loadmoretext_comment);
        ToastUtils.instance().showTextToast(R.string.network_disable);
    }
}
