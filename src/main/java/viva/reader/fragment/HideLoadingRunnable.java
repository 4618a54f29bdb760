package viva.reader.fragment;

/**
 * Ends a load that produced nothing: stops the footer spinner, hides the footer (8 is View.GONE)
 * and shows no-data.
 */
class HideLoadingRunnable implements Runnable {
    final MediaDiscoverFragment fragment;

    HideLoadingRunnable(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.progressWheel.stopSpinning();
        this.fragment.progressWheel.setVisibility(8);
        this.fragment.loadMoreText.setVisibility(8);
        this.fragment.showNoData();
    }
}
