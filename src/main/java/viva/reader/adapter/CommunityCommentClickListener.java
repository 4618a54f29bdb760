package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.TopicContentActivity;
import viva.reader.meta.community.CommentList;

/**
 * Hands a comment's details to whichever comment screens are attached. More than one target can
 * receive the same click.
 */
class CommunityCommentClickListener implements View.OnClickListener {

    final CommunityCommentAdapter adapter;
    final int position;
    final String content;
    final int commentIndex;
    final String nickName;
    final String commentTime;

    CommunityCommentClickListener(CommunityCommentAdapter adapter, int position, String content, int commentIndex, String nickName, String commentTime) {
        this.adapter = adapter;
        this.position = position;
        this.content = content;
        this.commentIndex = commentIndex;
        this.nickName = nickName;
        this.commentTime = commentTime;
    }

    @Override
    public void onClick(View v) {
        if (adapter.allCommentFragment != null) {
            // The last argument is true only when the adapter's login user id equals commentIndex.
            adapter.allCommentFragment.copyUserComment(position,content,commentIndex,nickName,commentTime,adapter.loginUserId==commentIndex);
        }
        if (adapter.communityCommentFragment != null) {
            adapter.communityCommentFragment.copyUserComment(position, content, commentIndex, nickName,commentTime, adapter.loginUserId==commentIndex);
        }
        // Runs only inside a TopicContentActivity that has a topic comment set. It takes content,
        // nickname and uid from the item at this position, not from the captured fields.
        if (adapter.topicComment != null && adapter.context != null && adapter.context instanceof TopicContentActivity) {
            Object item = adapter.getItem(position);
            if (item != null) {
                if (item instanceof CommentList) {
                    String commentContent = ((CommentList) item).getCommentContent();
                    String nickname = ((CommentList) item).getNickName();
                    int uid = ((CommentList) item).getUid();
                    ((TopicContentActivity) adapter.context).copyUserComment(commentContent, adapter.topicComment.getCommentBar(), nickname, uid, 3, position, adapter.commentList, adapter.likeItem);
                }
            }
        }
    }
}
