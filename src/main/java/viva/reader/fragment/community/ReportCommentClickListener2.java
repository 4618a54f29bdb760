/*
 * Click handler that closes the fragment's dialog and opens the report screen for the top-level
 * community message, passing its message id in a Bundle and its object id as a separate argument,
 * both read from squareModel.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

/**
 * Click listener: report community comment.
 */
class ReportCommentClickListener2 implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    ReportCommentClickListener2(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id",
                this.fragment.squareModel.getCommentObject().getCommunityMessageId());
        // Left empty here, while ReportReplyClickListener puts a reply's id under the same key, so
        // this report names no reply.
        bundle.putString("report_second_comment_id", "");

        ReportActivity.invoke(this.fragment, bundle,
                this.fragment.squareModel.getCommentObject().getObjectId());
    }
}
