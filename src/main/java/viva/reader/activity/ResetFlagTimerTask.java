/*
 * Timer task that clears the home screen's resetFlag when it fires. It runs on the timer's own
 * thread, not the UI thread.
 */
package viva.reader.activity;

import java.util.TimerTask;

class ResetFlagTimerTask extends TimerTask {
    final TabHome home;

    ResetFlagTimerTask(TabHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.resetFlag = false;
    }
}
