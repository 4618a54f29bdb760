/*
 * Defers channel setup in two hops: run posts an AudiovisualDelayedTaskRunnable on the activity's
 * handler, and 100 ms later that task gets the captured index and count.
 */
package viva.reader.home;

class AudiovisualDelayedRunnable implements Runnable {
    final AudiovisualActivity activity;
    final int index;
    final int count;

    AudiovisualDelayedRunnable(AudiovisualActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(new AudiovisualDelayedTaskRunnable(this), 100L);
    }
}
