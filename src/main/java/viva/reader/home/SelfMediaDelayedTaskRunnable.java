/*
 * This is the second hop of the delayed item display; it calls SelfMediaActivity's static
 * showItems with the parent's index and count.
 */
package viva.reader.home;

class SelfMediaDelayedTaskRunnable implements Runnable {
    final SelfMediaDelayedRunnable parent;

    SelfMediaDelayedTaskRunnable(SelfMediaDelayedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SelfMediaActivity.showItems(parent.activity, parent.index, parent.count);
    }
}
