/*
 * Closes the fragment's open dialog, if any, and then opens the reply input with the row position,
 * nickname, user id and comment id captured when the listener was created.
 */
package viva.reader.article;

import android.view.View;

class ShowInputClickListener implements View.OnClickListener {

    final int position;

    final String nickName;

    final int userId;

    final String commentId;

    final AllCommentFragement fragment;

    ShowInputClickListener(AllCommentFragement fragment, int position, String nickName, int userId, String commentId) {
        this.fragment=fragment;
        this.position=position;
        this.nickName=nickName;
        this.userId=userId;
        this.commentId=commentId;
    }

    @Override
    public void onClick(View v) {
        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        fragment.showInput(position, nickName, userId, commentId);
    }
}
