/*
 * Retry button of MediaDiscoverFragment's error view. With a network, it drops all cached entries
 * and categories, resets the shared category index to -1 and requests categories again. Without
 * one, it shows a toast 100 ms later.
 */
package viva.reader.fragment;

import android.os.Handler;
import android.view.View;

import viva.reader.home.SelfMediaActivity;
import viva.reader.network.NetworkUtil;

class MediaRetryClickListener implements View.OnClickListener {
    final MediaDiscoverFragment fragment;

    MediaRetryClickListener(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(this.fragment.getActivity())) {
            this.fragment.entryCache.clear();
            MediaDiscoverFragment.currentCategoryIndex = -1;
            this.fragment.categoryList.clear();
            if (this.fragment.getActivity() instanceof SelfMediaActivity) {
                // Only SelfMediaActivity hosts show the fragment's progress layout here.
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
            }
            this.fragment.errorLayout.setVisibility(android.view.View.GONE);
            this.fragment.getMediaCategory();
            return;
        }
        // The Handler is bound to the looper of the thread running onClick, so the toast is posted
        // back to that thread.
        new Handler().postDelayed(new NetworkUnavailableToastRunnable(this), 100);
    }
}
