/*
 * Keeps the comment input in step with the soft keyboard states reported by
 * KeyboardListenRelativeLayout. For -3 it enables long-click, saves the keyboard height and marks
 * the input visible. For -2 it disables text selection, clears the input and both reply targets,
 * and restores the default hint.
 */
package viva.reader.fragment.community;

import android.os.Build;

import viva.reader.R;
import viva.reader.widget.KeyboardListenRelativeLayout;

class KeyboardStateListener5 implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    final CommunityCommentFragement fragment;

    KeyboardStateListener5(CommunityCommentFragement fragment)  {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardStateChanged(int type) {

        switch (type) {
            case -3:
                fragment.commentEditText.setLongClickable(true);
                fragment.saveKeyboardHeight();
                fragment.inputVisible = true;
                fragment.scrollFlag = false;

                break;
            case -2:
                fragment.commentEditText.setLongClickable(false);
                if (Build.VERSION.SDK_INT >= 11) {
                    // SelectionDisabledCallback replaces the text-selection action mode; this
                    // setter exists from API 11 on.
                    fragment.commentEditText
                            .setCustomSelectionActionModeCallback(new SelectionDisabledCallback(this));
                }
                // scrollFlag is set before setText, so the text watcher does not save the cleared
                // text as a draft.
                fragment.scrollFlag = true;
                fragment.inputVisible = false;
                fragment.commentEditText.setText("");
                fragment.commentEditText.setHint(R.string.i_say_words);
                fragment.commentEditText.clearFocus();
                // Clearing both targets means the next reply must pick its target again.
                fragment.lastReplyTarget = "";
                fragment.replyTargetId = "";

                break;
            default:
                break;
        }

    }
}
