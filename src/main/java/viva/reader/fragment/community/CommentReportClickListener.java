/*
 * Opens ReportActivity for a top-level comment. After closing the popup, it puts the comment's
 * message id in a Bundle and passes the object id as a separate argument.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class CommentReportClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int position;

    CommentReportClickListener(CommunityFriendsFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id", fragment.allsa
                .get(position).getCommentObject().getCommunityMessageId());
        // The second id is left empty here, while the reply report fills it with the reply's
        // comment id.
        bundle.putString("report_second_comment_id", "");
        ReportActivity.invoke(fragment.context, bundle, fragment.allsa
                .get(position).getCommentObject().getObjectId());
    }
}
