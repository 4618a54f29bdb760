/*
 * This is the second hop of the delayed channel setup; it calls ensureChannelInit with the index
 * and count the parent captured.
 */
package viva.reader.home;

class AudiovisualDelayedTaskRunnable implements Runnable {
    final AudiovisualDelayedRunnable parent;

    AudiovisualDelayedTaskRunnable(AudiovisualDelayedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.ensureChannelInit(parent.index, parent.count);
    }
}
