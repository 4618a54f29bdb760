/*
 * Reacts to the keyboard layout's state codes by updating flags shared on CommentActivity: -3
 * means the keyboard is shown and -2 means it is hidden. Showing the keyboard enables long-click
 * and saves the bar and keyboard heights. Hiding it resets the reply draft unless contactsReturned
 * is set.
 */
package viva.reader.activity;

import android.os.Build;

import viva.reader.R;
import viva.reader.widget.KeyboardListenRelativeLayout;

/**
 * Keyboard state change listener for the comment activity.
 * Handles show/hide transitions, hint text management, and input element states.
 */
class CommentKeyboardStateListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    final CommentActivity activity;

    CommentKeyboardStateListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3: { // keyboard shown
                activity.shouldClearInput = false;
                if (!activity.isReplying) {
                    activity.isReplying = true;
                }
                activity.inputEdit.setLongClickable(true);
                activity.saveBarAndKeyboardHeights();
                activity.inputShowing = true;
                // This flag is cleared each time the keyboard shows, so the next hide resets the
                // draft unless contactsReturned is set again before it.
                activity.contactsReturned = false;
                break;
            }
            case -2: { // keyboard hidden
                activity.inputEdit.setLongClickable(false);
                // setCustomSelectionActionModeCallback exists only from API 11, so older devices
                // skip it. A new callback is installed on every hide.
                if (Build.VERSION.SDK_INT >= 11) {
                    activity.inputEdit.setCustomSelectionActionModeCallback(new CommentSelectionActionModeCallback(this));
                }
                if (activity.isReplying) {
                    // A reply draft survives the hide only when contactsReturned is true.
                    // Otherwise the text, hint, focus and both reply keys are reset.
                    if (!activity.contactsReturned) {
                        activity.isReplying = false;
                        activity.shouldClearInput = true;
                        activity.inputEdit.setText("");
                        activity.inputEdit.setHint(R.string.i_say_words);
                        activity.inputEdit.clearFocus();
                        activity.lastReplyKey = "";
                        activity.lastCommentReplyKey = "";
                    }
                }
                activity.inputShowing = false;
                break;
            }
        }
    }
}
