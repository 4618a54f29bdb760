/*
 * Hides the primary panel, shows the secondary one and sets secondaryShown, so
 * KeyboardStateListener stops posting this on later -2 reports.
 */
package viva.reader.activity;

import android.view.View;

class KeyboardShownRunnable implements Runnable {

    final KeyboardStateListener listener;

    KeyboardShownRunnable(final KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	listener.activity.primaryPanel.setVisibility(View.GONE);
    	listener.activity.secondaryPanel.setVisibility(View.VISIBLE);
        listener.activity.secondaryShown = true;
    }
}
