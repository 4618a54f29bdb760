/*
 * Ends a refresh: stops the list's refresh indicator, allows new refreshes, and cancels and drops
 * the current task unless it is already cancelled.
 */
package viva.reader.activity;

class RefreshStopRunnable implements Runnable {
    final ReflashListActivity activity;

    RefreshStopRunnable(ReflashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.stopRefresh();
        activity.canRefresh = true;
        if (activity.currentTask != null && !activity.currentTask.isCancelled()) {
            activity.currentTask.cancel(true);
            activity.currentTask = null;
        }
    }
}
