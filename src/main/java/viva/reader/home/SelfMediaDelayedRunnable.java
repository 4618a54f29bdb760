/*
 * Defers showing items in two hops: run posts SelfMediaDelayedTaskRunnable on the content view,
 * and 100 ms later it calls showItems with the captured index and count.
 */
package viva.reader.home;

class SelfMediaDelayedRunnable implements Runnable {
    final SelfMediaActivity activity;
    final int index;
    final int count;

    SelfMediaDelayedRunnable(SelfMediaActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        activity.contentView.postDelayed(new SelfMediaDelayedTaskRunnable(this), 100L);
    }
}
