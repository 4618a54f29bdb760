/*
 * Runs on the UI thread after a successful task load. It hides the web view, shows the top layout
 * and renders the parsed TaskBean, reversing what NetworkErrorRunnable does to those two views.
 */
package viva.reader.activity;

import android.view.View;

class TaskUiUpdateRunnable implements Runnable {
    final TaskParseThread thread;

    TaskUiUpdateRunnable(TaskParseThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.callback.activity.webView != null)
            thread.callback.activity.webView.setVisibility(View.GONE);
        if (thread.callback.activity.topLayout != null)
            thread.callback.activity.topLayout.setVisibility(View.VISIBLE);
        thread.callback.activity.showTasks(thread.callback.activity.taskBean);
    }
}
