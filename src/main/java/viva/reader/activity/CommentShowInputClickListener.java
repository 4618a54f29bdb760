package viva.reader.activity;

import android.view.View;

class CommentShowInputClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int groupPosition;
    final int childPosition;
    final String commentId;
    final String commentUserId;
    final int position;
    final String nickName;
    final String content;
    final String extra;

    /**
     * Arguments are stored in the order showInput takes them: group, child, commentId, userId,
     * position, nickName, content, extra.
     */
    CommentShowInputClickListener(CommentActivity commentActivity, int groupPosition, int childPosition, String commentId, String commentUserId, int position, String nickName, String content, String extra) {
        activity = commentActivity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.position = position;
        this.nickName = nickName;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The argument order must match the eight-argument showInput overload.
        activity.showInput(groupPosition,
                childPosition, commentId,
                commentUserId, position,
                nickName, content, extra);
    }
}
