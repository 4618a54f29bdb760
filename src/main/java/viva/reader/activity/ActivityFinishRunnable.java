/*
 * Finishes the activity reached through the held AdHotDataListener's activity field whenever this
 * runnable is executed.
 */
package viva.reader.activity;

class ActivityFinishRunnable implements Runnable {

    final AdHotDataListener holder;

    ActivityFinishRunnable(AdHotDataListener holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        this.holder.activity.finish();
    }
}
