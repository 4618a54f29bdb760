/*
 * Opens the report screen for one reply. After dismissing any dialog, it passes the current
 * comment's id and the id of the reply at position in that comment's comment list.
 */
package viva.reader.article;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportSecondCommentClickListener implements View.OnClickListener {

    final int position;

    final AllCommentFragement fragment;

    ReportSecondCommentClickListener(AllCommentFragement fragment, int position) {
        this.fragment=fragment;
        this.position=position;
    }

    @Override
    public void onClick(View v) {

        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        Bundle extras = new Bundle();
        extras.putString("report_comment_id", fragment.commentItem.getId());
        // position must be a valid index into getCommentList, or get throws before the report
        // screen opens.
        extras.putString("report_second_comment_id", fragment.commentItem.getCommunityCommentInfo().getCommentList().get(position).getCommunityCommentId());
        ReportActivity.invoke(fragment, extras, "");
    }
}
