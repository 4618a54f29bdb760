/*
 * Opens ReportActivity for the top-level comment at a stored position, after closing any popup.
 * The bundle carries its message id and an empty second-comment id, and the comment's object id is
 * passed as a separate argument.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportCommentClick implements View.OnClickListener {
    ReportCommentClick(CommunityHomepPageFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id", fragment.allsa.get(position).getCommentObject().getCommunityMessageId());
        // The second-comment key is always present, set to an empty string for this top-level
        // report.
        bundle.putString("report_second_comment_id", "");
        ReportActivity.invoke(fragment.context, bundle,fragment.allsa.get(position).getCommentObject().getObjectId());

    }

    final CommunityHomepPageFragement fragment;
    final int position;
}
