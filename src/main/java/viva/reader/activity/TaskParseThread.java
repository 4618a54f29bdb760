/*
 * Thread that only posts TaskUiUpdateRunnable to the task activity's UI thread. No parsing happens
 * on it.
 */
package viva.reader.activity;

class TaskParseThread extends Thread {
    final TaskHttpCallback callback;

    TaskParseThread(TaskHttpCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new TaskUiUpdateRunnable(this));
    }
}
