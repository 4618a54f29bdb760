package viva.reader.home;

class TopicDelayedTaskRunnable implements Runnable {
    final TopicDelayedRunnable parent;

    TopicDelayedTaskRunnable(TopicDelayedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Loads with the index and count the parent captured.
        parent.activity.loadTopicFragment(parent.index, parent.count);
    }
}
