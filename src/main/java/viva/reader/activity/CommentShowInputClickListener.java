/*
 * Holds the eight arguments of a reply to a nested comment, captured when the listener is built.
 * On click it closes any open comment dialog and passes them all to the eight-argument showInput.
 * Nothing is read from the comment list when the click happens, so the reply target stays fixed
 * even if the list changes.
 */
package viva.reader.activity;

import android.view.View;

class CommentShowInputClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int childPosition;
    final int groupPosition;
    /**
     * Goes into showInput's third slot, which CommentPendingInputRunnable fills with an empty
     * string.
     */
    final String replyTag;
    final String nickName;
    /**
     * An int here, while the top-level reply path passes the uid as a string.
     */
    final int userId;
    final String replyKey;
    final String groupCommentId;
    final String childCommentId;

    /**
     * Arguments are stored in the order showInput takes them: child, group, replyTag, nickName,
     * userId, replyKey, groupCommentId, childCommentId.
     */
    CommentShowInputClickListener(CommentActivity commentActivity, int childPosition, int groupPosition, String replyTag, String nickName, int userId, String replyKey, String groupCommentId, String childCommentId) {
        activity = commentActivity;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
        this.replyTag = replyTag;
        this.nickName = nickName;
        this.userId = userId;
        this.replyKey = replyKey;
        this.groupCommentId = groupCommentId;
        this.childCommentId = childCommentId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed and its reference cleared before the input opens, the same as in
        // the other dialog-item listeners.
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The order must match showInput's parameter order; the two ints and several strings would
        // compile even if swapped.
        activity.showInput(childPosition,
                groupPosition, replyTag,
                nickName, userId,
                replyKey, groupCommentId, childCommentId);
    }
}
