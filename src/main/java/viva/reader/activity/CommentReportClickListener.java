/*
 * Closes any open comment dialog and opens the report screen for the top-level comment at the
 * stored position. The report Bundle holds that comment's id and an empty second comment id, and
 * the article id is passed to ReportActivity.invoke as well.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.View;

class CommentReportClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int position;

    CommentReportClickListener(CommentActivity commentActivity, int position) {
        activity = commentActivity;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The Bundle keys must match the ones the report screen reads.
        Bundle bundle = new Bundle();
        bundle.putString(
                "report_comment_id",
                activity.commentListNewModelItems.get(position)
                        .getId());
        // An empty second comment id marks the report as being about a top-level comment, not a
        // nested reply.
        bundle.putString(
                "report_second_comment_id",
                "");
        ReportActivity.invoke(activity, bundle,
                activity.articleId);
    }
}
