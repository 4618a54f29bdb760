/*
 * Dismisses any open dialog, then opens the report screen for the fragment's current comment, with
 * the second comment id left empty.
 */
package viva.reader.article;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportCommentClickListener implements View.OnClickListener {

    final AllCommentFragement fragment;

    ReportCommentClickListener(AllCommentFragement fragment) {
        this.fragment=fragment;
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
        extras.putString("report_second_comment_id", "");
        ReportActivity.invoke(fragment, extras, "");
    }
}
