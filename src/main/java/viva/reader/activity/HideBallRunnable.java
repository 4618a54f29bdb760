/*
 * Posted task that hides the floating ball view on the home screen.
 */
package viva.reader.activity;

class HideBallRunnable implements Runnable {
    final TabHome home;

    HideBallRunnable(TabHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.ballView.setBallVisibility(false);
    }
}
