/*
 * Applies state changes reported by a KeyboardListenRelativeLayout to the comment fragment's edit
 * box and to its hint and id bookkeeping. Only states -3 and -2 are handled; any other state is
 * ignored.
 */
package viva.reader.article;

import android.os.Build;

import viva.reader.R;
import viva.reader.widget.KeyboardListenRelativeLayout;

class KeyboardStateListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
	final AllCommentFragement fragment;

	KeyboardStateListener(AllCommentFragement fragment) {
		this.fragment = fragment;
	}

	public void onKeyboardStateChanged(int state) {
		switch (state) {
		case -3:
			fragment.commentEdit.setLongClickable(true);
			fragment.hintReset = false;
			fragment.updateKeyboardHeight();
			fragment.keyboardShown = true;
			break;
		case -2:
			fragment.commentEdit.setLongClickable(false);
			// setCustomSelectionActionModeCallback exists only from API level 11, so older devices
			// skip this step.
			if (Build.VERSION.SDK_INT >= 11)
				fragment.commentEdit
						.setCustomSelectionActionModeCallback(new CommentSelectionActionModeCallback(this));
			fragment.hintReset = true;
			fragment.keyboardShown = false;
			fragment.commentEdit.setText("");
			fragment.commentEdit.setHint(R.string.i_say_words);
			fragment.commentEdit.clearFocus();
			// Both ids are reset to empty, so no earlier comment id carries over to the next
			// input.
			fragment.focusedCommentId = "";
			fragment.activeReplyId = "";
			break;
		}
	}
}
