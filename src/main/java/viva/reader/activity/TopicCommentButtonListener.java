/*
 * Routes taps from the topic comment list to TopicContentActivity. Depending on the tapped id, it
 * prepares the shared comment bar to reply to a comment, passes a comment's text to
 * copyUserComment, or opens the all-comments fragment. That fragment gets an
 * AllCommentReplyListener, which later feeds replies back through this object. Each branch writes
 * selection state such as selectedPosition and commentUserList onto the activity, where other
 * listeners read it. zanButton separately shifts the displayed comment count.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import viva.reader.R;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.widget.topic.TopicArticleCommentFragmentLinerLayout;

class TopicCommentButtonListener implements TopicArticleCommentFragmentLinerLayout.onCommentButtonListener {
    final TopicContentActivity activity;
    /**
     * topicType and creatorId are used only as arguments for the all-comments fragment.
     */
    final int topicType;
    final int creatorId;

    TopicCommentButtonListener(TopicContentActivity activity, int topicType, int creatorId) {
        this.activity = activity;
        this.topicType = topicType;
        this.creatorId = creatorId;
    }

    @Override // viva.reader.widget.topic.TopicArticleCommentFragmentLinerLayout.onCommentButtonListener
    public void CommentButtonListener(int resid, CommentListNewModel.CommentListNewModelItem commentListNewModelItem, int grade, LinearLayout mLinearLayout, int index, String commentContent, int position) {
        if (resid == R.id.fragment_topic_article_zan_comment_button) {
            this.activity.selectedPosition = position;
            this.activity.selectedUserIndex = index;
            this.activity.commentGrade = grade;
            this.activity.selectedComment = commentListNewModelItem;
            this.activity.selectedContent = commentContent;
            // commentUserList is refreshed only when the item has a reply list; otherwise the list
            // from an earlier selection remains.
            if (commentListNewModelItem.getCommunityCommentInfo() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList() != null) {
                this.activity.commentUserList = commentListNewModelItem.getCommunityCommentInfo().getCommentList();
            }
            // The bar's uid becomes the selected comment's id before the grade, keyboard and 回复
            // hint are applied.
            this.activity.commentBar.setUid(this.activity.selectedComment.getId());
            this.activity.commentBar.setGrade(this.activity.commentGrade);
            this.activity.commentBar.showSoftInput();
            this.activity.commentBar.getEditText().setHint("回复" + this.activity.selectedContent + ":");
        } else if (resid == R.id.community_square_tacomment_layout) {
            this.activity.selectedPosition = position;
            // This branch needs a non-empty reply list, and index must fall inside it. The reply
            // at index supplies both the copied content and the uid.
            if (commentListNewModelItem.getCommunityCommentInfo() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList().size() > 0) {
                this.activity.commentUserList = commentListNewModelItem.getCommunityCommentInfo().getCommentList();
                String bodyContent = this.activity.commentUserList.get(index).getCommentContent();
                this.activity.copyUserComment(bodyContent, this.activity.commentBar, commentContent, this.activity.commentUserList.get(index).getUid(), grade, index, this.activity.commentUserList, commentListNewModelItem);
            }
        } else if (resid == R.id.fragment_topic_article_comment_content) {
            // This branch uses the top-level comment's own content and its community user's uid,
            // so getCommunityUser() must be non-null. commentUserList may still hold an earlier
            // item's list.
            if (commentListNewModelItem.getCommunityCommentInfo() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList() != null) {
                this.activity.commentUserList = commentListNewModelItem.getCommunityCommentInfo().getCommentList();
            }
            this.activity.selectedPosition = position;
            String content = commentListNewModelItem.getContent();
            this.activity.copyUserComment(content, this.activity.commentBar, commentContent, commentListNewModelItem.getCommunityUser().getUid(), grade, index, this.activity.commentUserList, commentListNewModelItem);
        } else if (1 == resid) {
            this.activity.selectedPosition = position;
            if (commentListNewModelItem.getCommunityCommentInfo() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList() != null && commentListNewModelItem.getCommunityCommentInfo().getCommentList().size() > 0) {
                this.activity.commentUserList = commentListNewModelItem.getCommunityCommentInfo().getCommentList();
                this.activity.selectedComment = commentListNewModelItem;
                this.activity.allCommentFragment = new TopicArticleAllComment();
                Bundle Bdl = new Bundle();
                Bdl.putSerializable("modelItem", commentListNewModelItem);
                Bdl.putInt("topicType", this.topicType);
                // Argument keys are fixed strings, including creadId as spelled, and must match
                // what TopicArticleAllComment reads.
                Bdl.putInt("creadId", this.creatorId);
                Bdl.putInt("IsAnonymous", this.activity.topicContent.getIsAnonymous());
                this.activity.allCommentFragment.setArguments(Bdl);
                // The fragment replaces the activity_topic_article_allcomment container without
                // animation. The bar is then linked to it and set to grade 2, a #F0F0F0 background
                // and location 0.
                AppUtil.replaceFrament_NoAnimation(R.id.activity_topic_article_allcomment, this.activity.getSupportFragmentManager(), this.activity.allCommentFragment, false);
                this.activity.commentBar.setFragment(this.activity.allCommentFragment);
                this.activity.allCommentFragment.setAllCommentListener(new AllCommentReplyListener(this));
                this.activity.commentGrade = 2;
                this.activity.commentBar.setGrade(this.activity.commentGrade);
                this.activity.commentBar.setBackGround(0, "#F0F0F0");
                this.activity.commentBar.setLocation(0);
            }
        }
    }

    @Override // viva.reader.widget.topic.TopicArticleCommentFragmentLinerLayout.onCommentButtonListener
    public void zanButton(int zanFlag) {
        // zanFlag is added straight to commentCount. From 1,000,000 up, the text is
        // CommonUtils.getCount plus 万; below that it is the plain number, so a count of 5 with
        // flag 1 shows （6条）.
        this.activity.commentCount = this.activity.commentCount + zanFlag;
        String commentCount = "";
        if (this.activity.commentCount >= 1000000) {
            commentCount = CommonUtils.getCount(this.activity.commentCount) + "万";
        } else if (this.activity.commentCount < 1000000) {
            commentCount = this.activity.commentCount + "";
        }
        this.activity.hintText.setText("（" + commentCount + "条）");
    }
}
