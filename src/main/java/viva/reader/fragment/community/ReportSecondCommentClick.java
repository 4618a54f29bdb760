/*
 * Opens ReportActivity for a reply under a top-level comment, after closing any popup. The bundle
 * carries the parent's message id and the reply's comment id, both found in fragment.allsa by the
 * stored group and child positions. The parent's object id is passed as a separate argument.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportSecondCommentClick implements View.OnClickListener {
    ReportSecondCommentClick(CommunityHomepPageFragement fragment, int groupPosition, int childPosition) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id", fragment.allsa.get(groupPosition).getCommentObject().getCommunityMessageId());
        // Each list entry is read as a CommentList, so any other element type throws
        // ClassCastException.
        bundle.putString("report_second_comment_id",fragment.allsa.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition).getCommunityCommentId());
        // Both positions are resolved at click time, not when the listener was built.
        ReportActivity.invoke(fragment.context, bundle,fragment.allsa.get(groupPosition).getCommentObject().getObjectId());
    }

    final CommunityHomepPageFragement fragment;
    final int groupPosition;
    final int childPosition;
}
