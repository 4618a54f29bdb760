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
    CommentShowInputClickListener(CommentActivity commentActivity, int i, int i1, String s, String s1, int i2, String s2, String s3, String s4) {
        activity = commentActivity;
        groupPosition = i;
        childPosition = i1;
        commentId = s;
        commentUserId = s1;
        position = i2;
        nickName = s2;
        content = s3;
        extra = s4;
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
