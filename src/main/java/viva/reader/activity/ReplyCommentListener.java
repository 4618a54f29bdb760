/*
 * Turns a reply tap inside the all-comments fragment into reply state on the owner's activity. It
 * then prepares the comment bar with the grade, the keyboard and a hint of 回复 plus the selected
 * text and a colon. Only the community_comment id acts.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.meta.article.CommentListNewModel;

class ReplyCommentListener implements TopicArticleAllComment.AllCommentListener {
    final CommentActionListener owner;

    ReplyCommentListener(CommentActionListener owner) {
        this.owner = owner;
    }

    @Override // viva.reader.fragment.topic.TopicArticleAllComment.AllCommentListener
    public void setComment(int resid, CommentListNewModel.CommentListNewModelItem item, int grade, String content) {
        if (resid == R.id.community_comment) {
            this.owner.activity.commentGrade = grade;
            this.owner.activity.selectedComment = item;
            this.owner.activity.selectedContent = content;
            // An item without a reply list leaves the previously stored commentUserList in place.
            // The item itself must be non-null.
            if (item.getCommunityCommentInfo() != null && item.getCommunityCommentInfo().getCommentList() != null) {
                this.owner.activity.commentUserList = item.getCommunityCommentInfo().getCommentList();
            }
            this.owner.activity.commentBar.setGrade(this.owner.activity.commentGrade);
            this.owner.activity.commentBar.showSoftInput();
            this.owner.activity.commentBar.getEditText().setHint("回复" + this.owner.activity.selectedContent + ":");
        }
    }
}
