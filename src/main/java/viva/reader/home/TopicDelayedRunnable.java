package viva.reader.home;

class TopicDelayedRunnable implements Runnable {
    final TopicActivity activity;
    final int index;
    final int count;

    TopicDelayedRunnable(TopicActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        // Adds a second 100 ms wait on the activity handler before the topic fragment loads.
        activity.handler.postDelayed(new TopicDelayedTaskRunnable(this), 100L);
    }
}
