/*
 * Shows the primary panel, hides the secondary one and clears secondaryShown, the flag
 * KeyboardStateListener reads before posting a swap.
 */
package viva.reader.activity;

import android.view.View;

class KeyboardHiddenRunnable implements Runnable {

    final KeyboardStateListener listener;

    KeyboardHiddenRunnable(final KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	listener.activity.primaryPanel.setVisibility(View.VISIBLE);
    	listener.activity.secondaryPanel.setVisibility(View.GONE);
        listener.activity.secondaryShown = false;
    }
}
