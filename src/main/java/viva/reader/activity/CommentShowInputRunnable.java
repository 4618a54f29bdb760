/*
 * Toggles the soft keyboard open for a reply, unless the activity says it is already showing.
 * CommentReplyClickListener posts it 200 ms after preparing the input box, and it reaches the
 * activity through that listener.
 */
package viva.reader.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CommentShowInputRunnable implements Runnable {

    final CommentReplyClickListener holder;

    CommentShowInputRunnable(CommentReplyClickListener commentReplyClickListener) {
        holder = commentReplyClickListener;
    }

    @Override
    public void run() {
        // toggleSoftInput hides a keyboard that is already visible, so the check keeps it from
        // closing the keyboard by accident.
        if (!holder.activity.inputShowing) {
            final InputMethodManager inputMethodManager = (InputMethodManager) holder.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flag 0 asks for no forced show, and HIDE_NOT_ALWAYS applies only if the call
            // ends up hiding the keyboard.
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
