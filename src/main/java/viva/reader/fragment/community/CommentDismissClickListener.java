/*
 * Click handler that closes the fragment's open dialog, if one is showing, and then hands off to
 * the fragment's comment flow; it holds nothing but the fragment reference.
 */
package viva.reader.fragment.community;

import android.view.View;

/**
 * Click listener: dismiss the dialog and start commenting.
 */
class CommentDismissClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CommentDismissClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            // Clearing the field after dismissing lets later handlers see that no dialog is open.
            this.fragment.dialog = null;
        }

        // 走评论逻辑
        this.fragment.onCommentClicked();
    }
}
