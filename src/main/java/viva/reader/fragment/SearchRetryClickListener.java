/*
 * Retry button of MediaSearchFragment's failure view. With a network, it clears the results, shows
 * progress, hides the failure layout and calls getData(null). Otherwise it posts a toast after 100
 * ms.
 */
package viva.reader.fragment;

import android.os.Handler;
import android.view.View;

import viva.reader.network.NetworkUtil;

class SearchRetryClickListener implements View.OnClickListener {
    final MediaSearchFragment fragment;

    SearchRetryClickListener(MediaSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(this.fragment.getActivity())) {
            this.fragment.items.clear();
            this.fragment.progressContainer.setVisibility(View.VISIBLE);
            this.fragment.failedLoadLayout.setVisibility(View.GONE);
            this.fragment.getData(null);
            return;
        }
        new Handler().postDelayed(new SearchNetworkToastRunnable(this), 100);
    }
}
