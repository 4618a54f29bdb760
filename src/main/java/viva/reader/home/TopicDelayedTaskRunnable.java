package viva.reader.home;

class TopicDelayedTaskRunnable implements Runnable {
    final TopicDelayedRunnable parent;

    TopicDelayedTaskRunnable(TopicDelayedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Loads with the tab and index the parent captured.
        parent.activity.loadTopicFragment(parent.tab, parent.index);
    }
}
