/*
 * Thread whose only work is to hand NetworkErrorRunnable to the task activity's UI thread, where
 * its view changes must run.
 */
package viva.reader.activity;

class NetworkErrorThread extends Thread {
    final TaskAcitvity activity;

    NetworkErrorThread(TaskAcitvity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new NetworkErrorRunnable(this));
    }
}
