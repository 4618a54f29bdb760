/*
 * Stops both the pull-to-refresh and the load-more states on the friends fragment's list in one
 * pass.
 */
package viva.reader.fragment.community;

class FriendsStopLoadingTask implements Runnable {
    FriendsStopLoadingTask(CommunityFriendsFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    final CommunityFriendsFragement fragment;
}
