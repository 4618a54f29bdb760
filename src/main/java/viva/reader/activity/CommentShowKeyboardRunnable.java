/*
 * Toggles the soft keyboard open for the comment screen, but only when the activity's inputShowing
 * flag says it is not already showing. It does the same as the reply-input runnable but holds the
 * activity directly.
 */
package viva.reader.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CommentShowKeyboardRunnable implements Runnable {
    final CommentActivity activity;

    CommentShowKeyboardRunnable(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    @Override
    public void run() {
        // Without this check, toggleSoftInput would close a keyboard that is already open.
        if (!activity.inputShowing) {
            final InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
}
