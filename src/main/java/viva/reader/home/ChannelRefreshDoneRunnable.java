/*
 * Ends a channel refresh: stops the list's refresh indicator, allows refresh on resume again, and
 * clears the fragment's disposables when that container exists.
 */
package viva.reader.home;

class ChannelRefreshDoneRunnable implements Runnable {
    final ChannelFragment fragment;

    ChannelRefreshDoneRunnable(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.stopRefresh();
        fragment.refreshOnResume = true;
        if (fragment.disposables != null) {
            fragment.disposables.clear();
        }
    }
}
