/*
 * Runs on the UI thread to set blueProgressBar's max before its progress, so the progress value is
 * checked against the new max.
 */
package viva.reader.activity;

class ProgressApplyRunnable implements Runnable {

	final ProgressPostRunnable parent;

	ProgressApplyRunnable(ProgressPostRunnable parent) {
		this.parent = parent;
	}

	public void run() {
		this.parent.activity.blueProgressBar.setMax(this.parent.max);
		this.parent.activity.blueProgressBar.setProgress(this.parent.progress);
	}
}
