/*
 * Timer tick that calls the fragment's setHotNum and counts ticks in heatTicks. Once heatTicks
 * passes 99, it cancels heatTimer and clears the reference.
 */
package viva.reader.fragment.article;

import java.util.TimerTask;

class HotNumTimerTask extends TimerTask {
    final ArticleMoreFragment fragment;

    HotNumTimerTask(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.setHotNum();
        this.fragment.heatTicks = this.fragment.heatTicks + 1;
        if (this.fragment.heatTicks > 99) {
            this.fragment.heatTimer.cancel();
            this.fragment.heatTimer = null;
        }
    }
}
