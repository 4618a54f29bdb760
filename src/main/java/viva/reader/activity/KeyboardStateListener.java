/*
 * Switches the make activity between its primary and secondary panels as the keyboard layout
 * reports state changes. Each swap is posted as a runnable, and secondaryShown decides whether a
 * swap is needed.
 */
package viva.reader.activity;

import android.os.Handler;

import viva.reader.widget.KeyboardListenRelativeLayout;

class KeyboardStateListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {

    final MagshowMakeActivity activity;

    KeyboardStateListener(final MagshowMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
        // keyboard shown
        case -3:
            if (activity.secondaryShown) {
                // new Handler() binds to this thread's looper, so the swap runs after this
                // callback returns and after restoreLayout below.
                final Handler handler = new Handler();
                handler.post(new KeyboardHiddenRunnable(this));
                activity.restoreLayout();
            }
            break;

        // keyboard hidden
        case -2:
            if (!activity.secondaryShown) {
                final Handler handler = new Handler();
                handler.post(new KeyboardShownRunnable(this));
            }
            break;
        default:
            break;
        }
    }
}
