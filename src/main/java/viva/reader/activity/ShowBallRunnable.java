/*
 * Posted task that makes the floating ball view on the home screen visible again.
 */
package viva.reader.activity;

class ShowBallRunnable implements Runnable {
    final TabHome home;

    ShowBallRunnable(TabHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.ballView.setBallVisibility(true);
    }
}
