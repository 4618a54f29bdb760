/*
 * Ends both the load-more and the refresh state of the master list, so one call covers whichever
 * action started the load.
 */
package viva.reader.fragment.community;

class StopMasterLoadingRunnable implements Runnable {
    final CommunityMasterFragement fragment;

    StopMasterLoadingRunnable(CommunityMasterFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.stopLoadMore();
        fragment.refreshListView.stopRefresh();
    }
}
