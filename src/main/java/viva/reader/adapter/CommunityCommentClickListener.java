/*
 * Click handler for a comment row that forwards the comment's details to whichever hosts the
 * adapter has set. The all-comment fragment and the community fragment each get a copyUserComment
 * call when they are non-null, so one click can reach both. A third path runs only inside a
 * TopicContentActivity, and it reads the author and text from the adapter's item at position
 * rather than from the captured fields.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.TopicContentActivity;
import viva.reader.meta.community.CommentList;

class CommunityCommentClickListener implements View.OnClickListener {

    final CommunityCommentAdapter adapter;
    final int position;
    final String nickName;
    final int userId;
    final String commentId;
    final String commentText;

    /**
     * Values are fixed when the listener is built, so the two fragment paths report these captured
     * values rather than rereading the adapter.
     */
    CommunityCommentClickListener(CommunityCommentAdapter adapter, int position, String nickName, int userId, String commentId, String commentText) {
        this.adapter = adapter;
        this.position = position;
        this.nickName = nickName;
        this.userId = userId;
        this.commentId = commentId;
        this.commentText = commentText;
    }

    @Override
    public void onClick(View v) {
        if (adapter.allCommentFragment != null) {
            // The last argument is true only when the adapter's login user id equals userId.
            adapter.allCommentFragment.copyUserComment(position,nickName,userId,commentId,commentText,adapter.loginUserId==userId);
        }
        if (adapter.communityCommentFragment != null) {
            adapter.communityCommentFragment.copyUserComment(position, nickName, userId, commentId,commentText, adapter.loginUserId==userId);
        }
        // The instanceof test already fails on a null context, so this path needs only
        // topicComment to be set and the context to be a TopicContentActivity.
        if (adapter.topicComment != null && adapter.context != null && adapter.context instanceof TopicContentActivity) {
            Object item = adapter.getItem(position);
            if (item != null) {
                // Items of any other type are ignored. For a CommentList, the activity gets the
                // item's content, nickname and uid, plus the adapter's commentList and likeItem.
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
