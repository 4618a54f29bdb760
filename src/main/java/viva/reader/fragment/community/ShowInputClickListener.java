/*
 * Click handler that closes the fragment's dialog and opens the fragment's reply input with the
 * position, nickname, user id and comment id captured when the listener was built.
 */
package viva.reader.fragment.community;

import android.view.View;

class ShowInputClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;
    final int position;
    final String nickName;
    final int userId;
    final String commentId;

    ShowInputClickListener(CommunityCommentFragement fragment, int position, String nickName, int userId, String commentId) {
        this.position = position;
        this.nickName = nickName;
        this.userId = userId;
        this.commentId = commentId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
        }

        this.fragment.showInput(this.position, this.nickName, this.userId, this.commentId);
    }
}
