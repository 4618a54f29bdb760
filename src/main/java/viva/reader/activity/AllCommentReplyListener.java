/*
 * Receives reply taps from the all-comments fragment that TopicCommentButtonListener opens, and
 * turns them into reply state on its TopicContentActivity. It records the chosen comment, its
 * grade and its display text, then sets the shared comment bar to that grade, opens the keyboard
 * and sets a hint of 回复 plus the text and a colon. Only the community_comment id acts.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.meta.article.CommentListNewModel;

class AllCommentReplyListener implements TopicArticleAllComment.AllCommentListener {
    final TopicCommentButtonListener owner;

    AllCommentReplyListener(TopicCommentButtonListener owner) {
        this.owner = owner;
    }

    @Override // viva.reader.fragment.topic.TopicArticleAllComment.AllCommentListener
    public void setComment(int resid, CommentListNewModel.CommentListNewModelItem commentListNewModelItem, int grade, String commentContent) {
        if (R.id.community_comment == resid) {
            this.owner.activity.commentGrade = grade;
            this.owner.activity.selectedComment = commentListNewModelItem;
            this.owner.activity.selectedContent = commentContent;
            // commentUserList is replaced only when the item carries a reply list; otherwise the
            // list from an earlier selection stays in place. The item itself must be non-null.
            if (commentListNewModelItem.getCommunityCommentInfo() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList() != null) {
                this.owner.activity.commentUserList = commentListNewModelItem.getCommunityCommentInfo().getCommentList();
            }
            this.owner.activity.commentBar.setGrade(this.owner.activity.commentGrade);
            this.owner.activity.commentBar.showSoftInput();
            this.owner.activity.commentBar.getEditText().setHint("回复" + this.owner.activity.selectedContent + ":");
        }
    }
}
