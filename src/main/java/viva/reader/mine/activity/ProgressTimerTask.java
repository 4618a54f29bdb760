/*
 * Checks the lottery page load when the timer fires. If progress is below 100 it sends 3234 to
 * awardHandler to show the fallback page. In both cases it then cancels, purges and clears the
 * activity's loadTimer.
 */
package viva.reader.mine.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    private final LuckyguyActicity.LuckyWebViewClient holder;

    ProgressTimerTask(LuckyguyActicity.LuckyWebViewClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.activity.loadProgress < 100) {
            // The failure message is sent only while loadTimer is still set, so a timer that has
            // already been cleared posts no fallback.
            if (null != holder.activity.loadTimer) {
                holder.activity.awardHandler.sendEmptyMessage(3234);
                holder.activity.loadTimer.cancel();
                holder.activity.loadTimer.purge();
                holder.activity.loadTimer = null;
            }
        } else {
            if (null != holder.activity.loadTimer) {
                holder.activity.loadTimer.cancel();
                holder.activity.loadTimer.purge();
                holder.activity.loadTimer = null;
            }
        }
    }
}
