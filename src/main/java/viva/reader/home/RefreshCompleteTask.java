/*
 * Finishes a pull-to-refresh on the fragment: it stops the indicator, sets refreshDone, and
 * empties pendingTopics when that list exists.
 */
package viva.reader.home;

class RefreshCompleteTask implements Runnable {

    final ChannelMineFragment fragment;

    RefreshCompleteTask(ChannelMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contentView.stopRefresh();

        fragment.refreshDone = true;

        if (null != fragment.pendingTopics) {
            fragment.pendingTopics.clear();
        }
    }
}
