/*
 * Captures a max and progress pair and, when run from any thread, applies it through
 * ProgressApplyRunnable on TaskAcitvity's UI thread.
 */
package viva.reader.activity;

class ProgressPostRunnable implements Runnable {

	final int max;
	final int progress;
	final TaskAcitvity activity;

	ProgressPostRunnable(TaskAcitvity activity, int max, int progress) {
		this.activity = activity;
		this.max = max;
		this.progress = progress;
	}
	
	public void run() {
		activity.runOnUiThread(new ProgressApplyRunnable(this));
	}
}
