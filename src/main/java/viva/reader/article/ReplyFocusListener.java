/*
 * Focus listener for the fragment's reply box. When the box gains focus in commentMode 1, it
 * restores a saved draft for the current comment or shows a reply hint. When the box loses focus,
 * it resets commentMode to 1.
 */
package viva.reader.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

class ReplyFocusListener implements View.OnFocusChangeListener {
    final AllCommentFragement fragment;

    ReplyFocusListener(AllCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.commentMode == 1) {
                fragment.focusedCommentId = fragment.commentId;
                // restore the draft reply saved for this comment, if any
                String comment = fragment.getSharedPreferences("COMMUNITY_COMMENTS_COMMENT", Context.MODE_PRIVATE).getString(fragment.commentId, null);
                // With contacts selected, the draft goes through restoreComment. Otherwise a null
                // or empty draft shows a 回复<nickname>: hint, and a real draft is placed with the
                // cursor at its end.
                if (fragment.selectedContacts != null) {
                    fragment.restoreComment(comment);
                } else if (TextUtils.isEmpty(comment)) {
                    fragment.commentEdit.setHint("回复" + fragment.commentItem.getCommunityUser().getNickName() + ":");
                    fragment.commentEdit.setText("");
                    fragment.commentEdit.setSelection(0);
                } else {
                    fragment.commentEdit.setText(comment);
                    fragment.commentEdit.setSelection(comment.length());
                }
                fragment.commentEdit.requestFocus();
            }
        } else {
            fragment.commentMode = 1;
        }
        // Cleared on every focus change, whether focus was gained or lost.
        fragment.suppressMention = false;
    }
}
