/*
 * Finishes the ad activity when run, so the finish can be posted or scheduled on a handler.
 */
package viva.reader.activity;

class FinishActivityRunnable implements Runnable {

    final AdHotActivity activity;

    FinishActivityRunnable(AdHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.finish();
    }
}
