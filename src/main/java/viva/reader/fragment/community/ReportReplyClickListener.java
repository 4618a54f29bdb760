/*
 * Click handler for reporting one reply: it closes the fragment's dialog, then opens the report
 * screen with the parent message id and the id of the reply found at the stored position in
 * squareModel's comment list, plus the message's object id.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.ReportActivity;

class ReportReplyClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;
    /**
     * Index into squareModel's comment list, fixed at construction; the list is only read on
     * click, so the index must still be in range then.
     */
    final int position;

    ReportReplyClickListener(CommunityCommentFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
        }

        // 举报
        Bundle bundle = new Bundle();
        bundle.putString("report_comment_id",
                this.fragment.squareModel.getCommentObject().getCommunityMessageId());
        bundle.putString("report_second_comment_id",
                this.fragment.squareModel.getCommunityCommentInfo().getCommentList().get(position).getCommunityCommentId());

        ReportActivity.invoke(this.fragment, bundle,
                this.fragment.squareModel.getCommentObject().getObjectId());
    }
}
