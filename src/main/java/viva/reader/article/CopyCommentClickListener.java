package viva.reader.article;

import android.view.View;

/**
 * Carries one reply's data into copyUserComment.
 */
class CopyCommentClickListener implements View.OnClickListener {
    final String replyKey;

    final String childCommentId;

    final int groupPosition;

    final String nickName;

    final String content;

    final int userId;

    final int childPosition;

    final CommentAdapter adapter;

    CopyCommentClickListener(CommentAdapter adapter, int childPosition, int groupPosition, String nickName, int userId, String replyKey, String childCommentId, String content) {
        this.adapter=adapter;
        this.childPosition=childPosition;
        this.groupPosition=groupPosition;
        this.nickName=nickName;
        this.userId=userId;
        this.replyKey=replyKey;
        this.childCommentId=childCommentId;
        this.content=content;
    }

    @Override
    public void onClick(View v) {
        // The comment id is taken from items at groupPosition, while childPosition is passed on as
        // given. The last flag is true only when userId is the current user.
        adapter.activity.copyUserComment(childPosition, groupPosition,adapter.userNickname,nickName,userId, replyKey, adapter.items.get(groupPosition).getId(), childCommentId, content, adapter.currentUid == userId);
    }
}
