/*
 * Reports a post of the community square: the popup is dismissed and nulled, then ReportActivity
 * is started with the post's message id and object id read from allsa at position.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

/** Opens ReportActivity for a comment in the square (second comment id left
 * empty). */
class SquareReportClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int position;

    SquareReportClickListener(CommunitySquareFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id", fragment.allsa.get(position).getCommentObject().getCommunityMessageId());
        // Left empty because this targets the post itself rather than one of its replies.
        bundle.putString("report_second_comment_id", "");
        String objectId =fragment.allsa.get(position).getCommentObject().getObjectId();

        ReportActivity.invoke(fragment.context, bundle,objectId);
    }
}
