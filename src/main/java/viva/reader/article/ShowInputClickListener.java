package viva.reader.article;

import android.view.View;

class ShowInputClickListener implements View.OnClickListener {

    final int position;

    final String commentId;

    final int userId;

    final String nickName;

    final AllCommentFragement fragment;

    ShowInputClickListener(AllCommentFragement fragment, int position, String commentId, int userId, String nickName) {
        this.fragment=fragment;
        this.position=position;
        this.commentId=commentId;
        this.userId=userId;
        this.nickName=nickName;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before showInput, so it does not stay over the input.
        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        // All four reply-target values are the ones captured when this listener was built.
        fragment.showInput(position, commentId, userId, nickName);
    }
}
