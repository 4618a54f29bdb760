/*
 * Timer tick for a long press: each run updates the heat number and counts the tick, cancelling
 * and dropping the timer once the count passes 99.
 */
package viva.reader.fragment.comic;

import java.util.TimerTask;

class HotNumTimerTask extends TimerTask {
    final ComicArticleMoreFragment fragment;

    HotNumTimerTask(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setHotNum();
        fragment.longClickCount++;
        if (fragment.longClickCount > 99) {
            fragment.longClickTimer.cancel();
            fragment.longClickTimer = null;
        }
    }
}
