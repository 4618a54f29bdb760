package viva.reader.article;

import android.view.View;

/**
 * Carries one reply's data into copyUserComment.
 */
class CopyCommentClickListener implements View.OnClickListener {
    final String nickName;

    final String commentText;

    final int index;

    final String content;

    final String extraTag;

    final int userId;

    final int position;

    final CommentAdapter adapter;

    CopyCommentClickListener(CommentAdapter adapter, int position, int index, String comment, int userId, String nickName, String commentItem, String extraTag) {
        this.adapter=adapter;
        this.position=position;
        this.index=index;
        this.content=comment;
        this.userId=userId;
        this.nickName=nickName;
        this.commentText=commentItem;
        this.extraTag=extraTag;
    }

    @Override
    public void onClick(View v) {
        // The comment id is taken from items at index, while position is passed on as given. The
        // last flag is true only when userId is the current user.
        adapter.activity.copyUserComment(position, index,adapter.replyTag,content,userId, nickName, adapter.items.get(index).getId(), commentText, extraTag, adapter.currentUid == userId);
    }
}
