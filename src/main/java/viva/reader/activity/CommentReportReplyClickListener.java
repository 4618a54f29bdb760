/*
 * Closes any open comment dialog and opens the report screen for a nested reply. It puts the
 * parent comment's id and the reply's community comment id into the Bundle, then passes them with
 * the article id to ReportActivity.invoke. Both ids are read when the click happens, from
 * commentListNewModelItems at groupPosition.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.View;

class CommentReportReplyClickListener implements View.OnClickListener {

    final CommentActivity activity;
    final int groupPosition;
    final int childPosition;

    CommentReportReplyClickListener(CommentActivity commentActivity, int groupPosition, int childPosition) {
        activity = commentActivity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The keys are the same as in the top-level report listener; only the second id is filled
        // here.
        Bundle bundle = new Bundle();

        bundle.putString(
                "report_comment_id",
                activity.commentListNewModelItems.get(groupPosition)
                        .getId());
        // childPosition must be within the group's getCommentList.
        bundle.putString(
                "report_second_comment_id",
                activity.commentListNewModelItems
                        .get(groupPosition)
                        .getCommunityCommentInfo()
                        .getCommentList()
                        .get(childPosition)
                        .getCommunityCommentId());
        ReportActivity.invoke(activity, bundle,
                activity.articleId);
    }
}
