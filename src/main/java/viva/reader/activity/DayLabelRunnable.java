/*
 * Starts DayLabelActivity's enter animation when run, so that start can be deferred as a Runnable.
 */
package viva.reader.activity;

class DayLabelRunnable implements Runnable {
    final DayLabelActivity activity;

    DayLabelRunnable(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startEnterAnimation();
    }
}
