package viva.reader.activity;

import android.os.Bundle;
import android.view.View;

class CommentReportReplyClickListener implements View.OnClickListener {

    final CommentActivity activity;
    final int groupPosition;
    final int childPosition;

    CommentReportReplyClickListener(CommentActivity commentActivity, int i, int i1) {
        activity = commentActivity;
        groupPosition = i;
        childPosition = i1;
    }
    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        Bundle bundle = new Bundle();

        // The first id is the parent comment. The second comes from the selected child reply.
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
