/*
 * On each timer tick, calls setHotNum and counts the tick. Once the count passes 99, it cancels
 * the fragment's timer and drops it, so no further ticks run.
 */
package viva.reader.magazine;

import java.util.TimerTask;

class HotNumTimerTask extends TimerTask {
    final VPlayerPageFragment fragment;

    HotNumTimerTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setHotNum();

        fragment.hotNumTicks++;
        if (fragment.hotNumTicks > 99) {
            fragment.hotNumTimer.cancel();
            fragment.hotNumTimer = null;
        }
    }
}
