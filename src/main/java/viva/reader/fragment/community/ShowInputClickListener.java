package viva.reader.fragment.community;

import android.view.View;

/**
 * Closes the panel and opens the input box. The comment and reply targets are fixed when the
 * listener is built, not read at click time.
 */
class ShowInputClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;
    final int commentType;
    final String commentId;
    final int replyType;
    final String replyId;

    ShowInputClickListener(CommunityCommentFragement fragment, int commentType, String commentId, int replyType, String replyId) {
        this.commentType = commentType;
        this.commentId = commentId;
        this.replyType = replyType;
        this.replyId = replyId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
        }

        this.fragment.showInput(this.commentType, this.commentId, this.replyType, this.replyId);
    }
}
