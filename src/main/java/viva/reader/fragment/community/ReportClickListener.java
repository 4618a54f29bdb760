/*
 * Opens the report screen for one second-level comment chosen by group and child position.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportClickListener implements View.OnClickListener {
   final CommunitySquareFragement fragment;
   final int childPosition;
   final int groupPosition;

   /**
    * The argument order is group then child, the reverse of CommentReplyClickListener2's
    * constructor.
    */
   ReportClickListener(CommunitySquareFragement fragment, int groupPosition, int childPosition) {
      this.fragment = fragment;
      this.groupPosition = groupPosition;
      this.childPosition = childPosition;
   }

   public void onClick(View view) {
      // Any open popup is dismissed and released first, as in the reply listener.
      if(this.fragment.popupWindow != null) {
         this.fragment.popupWindow.dismiss();
         this.fragment.popupWindow = null;
      }

      Bundle bundle = new Bundle();
      // groupPosition selects the entry in allsa, and childPosition selects the comment within
      // that entry's comment list. Both must index existing entries.
      bundle.putString("report_comment_id", this.fragment.allsa.get(this.groupPosition).getCommentObject().getCommunityMessageId());
      bundle.putString("report_second_comment_id", this.fragment.allsa.get(this.groupPosition).getCommunityCommentInfo().getCommentList().get(this.childPosition).getCommunityCommentId());
      // The object id of the same group entry is passed alongside the bundle.
      ReportActivity.invoke(this.fragment.activity, bundle, this.fragment.allsa.get(this.groupPosition).getCommentObject().getObjectId());
   }
}
