package viva.reader.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable that toggles the soft input (shows keyboard)
 * when the input is not already showing.
 */
class CommentShowInputRunnable2 implements Runnable {
    final CommentActivity activity;

    CommentShowInputRunnable2(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // toggleSoftInput flips the keyboard state, so the inputShowing check keeps this from
        // hiding a keyboard already visible.
        if (!activity.inputShowing) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
