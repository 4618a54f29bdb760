/*
 * Defers loading a topic fragment: run posts TopicDelayedTaskRunnable on the activity's handler,
 * and 100 ms later it calls loadTopicFragment with the captured tab and index.
 */
package viva.reader.home;

class TopicDelayedRunnable implements Runnable {
    final TopicActivity activity;
    final int tab;
    final int index;

    TopicDelayedRunnable(TopicActivity activity, int tab, int index) {
        this.activity = activity;
        this.tab = tab;
        this.index = index;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(new TopicDelayedTaskRunnable(this), 100L);
    }
}
