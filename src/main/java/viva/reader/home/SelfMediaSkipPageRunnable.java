/*
 * Moves SelfMediaActivity one page to the right via skipRightPage whenever the runnable runs.
 */
package viva.reader.home;

class SelfMediaSkipPageRunnable implements Runnable {
    final SelfMediaActivity activity;

    SelfMediaSkipPageRunnable(SelfMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.skipRightPage();
    }
}
