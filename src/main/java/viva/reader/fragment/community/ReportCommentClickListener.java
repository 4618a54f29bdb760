/*
 * Starts a report on a top-level comment of the magazine show list: the popup is closed, then
 * ReportActivity receives the comment's message id and its object id.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

/** Dismisses the comment popup and opens ReportActivity for the comment at
 * the given position in the magazine show screen. */
class ReportCommentClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final int position;

    ReportCommentClickListener(CommunityMagShowFragement fragment, int position) {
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
        // An empty second id marks the report as being about the comment itself;
        // ReportSecondCommentClickListener fills it with a reply's id instead.
        bundle.putString("report_second_comment_id", "");
        String objectId = fragment.allsa.get(position).getCommentObject().getObjectId();
        ReportActivity.invoke(fragment.context,bundle,objectId);
    }
}
