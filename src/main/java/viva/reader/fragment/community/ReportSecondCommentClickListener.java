package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

/** Opens ReportActivity for a second-level comment, passing the parent
 * comment id as well. */
class ReportSecondCommentClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final int groupPosition;
    final int childPosition;

    ReportSecondCommentClickListener(CommunityMagShowFragement fragment, int groupPosition, int childPosition) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // Closes and forgets the popup before opening the report screen.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        // groupPosition indexes allsa for the parent comment, and childPosition indexes that
        // comment's reply list.
        bundle.putString("report_comment_id", fragment.allsa.get(groupPosition).getCommentObject().getCommunityMessageId());
        // Reply list elements are CommentList. The reply's own id becomes the second
        // comment id, so the report names both parent and reply.
        bundle.putString("report_second_comment_id", fragment.allsa.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition).getCommunityCommentId());
        String objectId =fragment.allsa.get(groupPosition).getCommentObject().getObjectId();
        ReportActivity.invoke(fragment.context, bundle,objectId);
    }
}
