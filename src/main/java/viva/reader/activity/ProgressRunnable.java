/*
 * Holds a max and a progress value and forwards them to the UI thread through ProgressUiRunnable,
 * which updates the task activity's progress bar.
 */
package viva.reader.activity;

class ProgressRunnable implements Runnable {
    final TaskAcitvity activity;
    final int max;
    final int progress;

    ProgressRunnable(TaskAcitvity activity, int max, int progress) {
        this.activity = activity;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProgressUiRunnable(this));
    }
}
