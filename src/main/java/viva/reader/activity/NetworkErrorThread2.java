/*
 * A thread whose only work is to post NetworkErrorRunnable2 to the activity's UI thread, where
 * view changes must run.
 */
package viva.reader.activity;

class NetworkErrorThread2 extends Thread {

	final TaskInfomationActivity activity;

	NetworkErrorThread2(TaskInfomationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runOnUiThread(new NetworkErrorRunnable2(this));
	}
}
