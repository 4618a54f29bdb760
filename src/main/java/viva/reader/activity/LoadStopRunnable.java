/*
 * Stops both the refresh and the load-more animations of the list in the activity reached through
 * the refresh task.
 */
package viva.reader.activity;

class LoadStopRunnable implements Runnable {
    final ReflashListActivity.ReflashTask helper;

    LoadStopRunnable(ReflashListActivity.ReflashTask helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.activity.listView.stopRefresh();
        helper.activity.listView.stopLoadMore();
    }
}
