/*
 * Starts a reply after the options dialog. Mode 1 targets the fragment's current comment, and any
 * other mode targets the reply at this position. Either way it records the target id, then
 * restores a saved draft for that id from shared preferences or sets a reply hint. Finally it
 * focuses the box and opens the keyboard if it is not already shown.
 */
package viva.reader.article;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplyModeClickListener implements View.OnClickListener {
    final int position;

    final int mode;

    final AllCommentFragement fragment;

    ReplyModeClickListener(AllCommentFragement fragment, int mode, int position) {
        this.fragment=fragment;
        this.mode=mode;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        // Only mode 1 takes this branch; every other value, not only 2, goes to the reply branch.
        if (mode == 1)
        {
            fragment.commentMode = 1;
            fragment.focusedCommentId = fragment.commentId;
            // Drafts for top-level comments are kept in a separate preference file from reply
            // drafts, keyed by commentId.
            SharedPreferences preferences = fragment.getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", Activity.MODE_PRIVATE);
            String temp = preferences.getString(fragment.commentId, null);
            if ( !TextUtils.isEmpty(temp))
            {
                fragment.commentEdit.setText(temp);
                // The cursor is placed after the restored text so typing continues at its end.
                fragment.commentEdit.setSelection(temp.length());
            }
            else
            {
                fragment.commentEdit.setHint("回复"+fragment.commentItem.getCommunityUser().getNickName()+":");
                // Without a draft the box is emptied, which lets the reply hint show.
                fragment.commentEdit.setText("");
                fragment.commentEdit.setSelection(0);
            }
            fragment.commentEdit.requestFocus();
            // toggleSoftInput flips the keyboard state, so it is called only when keyboardShown
            // reports the keyboard hidden; calling it while shown would close it.
            if(!fragment.keyboardShown)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else
        {
            fragment.commentMode = 2;
            fragment.activeReplyId = fragment.replyCommentId;
            // The row scrolled to is position + 2; for example, position 0 scrolls row 2 to the
            // offset from getInputOffset.
            fragment.commentListView.setSelectionFromTop(position+2, fragment.getInputOffset());
            // Reply drafts are read from their own file under replyCommentId, the same id just
            // stored in activeReplyId.
            SharedPreferences preferences = fragment.getSharedPreferences("COMMUNITY_COMMENTS_COMMENT_TWO", Activity.MODE_PRIVATE);
            String temp = preferences.getString(fragment.replyCommentId, null);
            if ( !TextUtils.isEmpty(temp))
            {
                fragment.commentEdit.setText(temp);
                fragment.commentEdit.setSelection(temp.length());
            }
            else {
                fragment.commentEdit.setHint("回复" + fragment.replyName + ":");
                fragment.commentEdit.setText("");
                fragment.commentEdit.setSelection(0);
            }
            fragment.commentEdit.requestFocus();
            if(!fragment.keyboardShown)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
