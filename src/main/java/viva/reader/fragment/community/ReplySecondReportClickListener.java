/*
 * Reports a reply nested under a comment. After closing the popup, it sends the parent's message
 * id and the reply's comment id to ReportActivity, along with the parent's object id.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReplySecondReportClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int position;
    final int secondPosition;

    ReplySecondReportClickListener(CommunityFriendsFragement fragment, int position, int secondPosition) {
        this.fragment = fragment;
        this.position = position;
        this.secondPosition = secondPosition;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        // position must index allsa, and secondPosition the parent's comment list, at click time;
        // otherwise get throws.
        bundle.putString("report_comment_id", fragment.allsa
                .get(position).getCommentObject().getCommunityMessageId());
        // secondPosition indexes the parent's comment list, and each entry there is a
        // CommentList.
        bundle.putString("report_second_comment_id", fragment.allsa
                .get(position).getCommunityCommentInfo().getCommentList()
                .get(secondPosition).getCommunityCommentId());
        // The object id passed here is the parent comment's, even though the report targets a
        // reply.
        ReportActivity.invoke(fragment.context, bundle, fragment.allsa
                .get(position).getCommentObject().getObjectId());
    }
}
