/*
 * Sets the max before the progress so the progress is clamped against the new range. For example,
 * max 10 and then progress 7 shows 7 of 10.
 */
package viva.reader.activity;

class ProgressUiRunnable implements Runnable {
    final ProgressRunnable task;

    ProgressUiRunnable(ProgressRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.redProgressBar.setMax(task.max);
        task.activity.redProgressBar.setProgress(task.progress);
    }
}
