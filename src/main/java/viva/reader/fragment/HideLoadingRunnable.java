package viva.reader.fragment;

import android.view.View;

/**
 * Ends a load that produced nothing: stops the footer spinner, hides the footer (View.GONE)
 * and shows no-data.
 */
class HideLoadingRunnable implements Runnable {
    final MediaDiscoverFragment fragment;

    HideLoadingRunnable(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.progressWheel.stopSpinning();
        this.fragment.progressWheel.setVisibility(View.GONE);
        this.fragment.loadMoreText.setVisibility(View.GONE);
        this.fragment.showNoData();
    }
}
