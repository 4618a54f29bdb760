/*
 * When the timer fires, clears radioGroupClicked, then cancels and nulls the activity's timerTask
 * and timer. Purging the timer first removes its cancelled tasks.
 */
package viva.reader.activity;

import java.util.TimerTask;

/**
 * 重置点击状态并释放计时器
 */
class TimerCancelTask extends TimerTask {

    final BaseFragmentActivity activity;

    TimerCancelTask(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.radioGroupClicked = false;
        if (activity.timerTask != null) {
            activity.timerTask.cancel();
            activity.timerTask = null;
        }
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer.purge();
            activity.timer = null;
        }
    }
}
