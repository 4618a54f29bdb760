/*
 * Selects SelfMediaActivity's page at the captured index, so the selection can be posted to run
 * later.
 */
package viva.reader.home;

class SelfMediaItemRunnable implements Runnable {
    final SelfMediaActivity activity;
    final int index;

    SelfMediaItemRunnable(SelfMediaActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.selectPage(index);
    }
}
