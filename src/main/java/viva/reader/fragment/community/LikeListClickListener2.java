/*
 * Click handler that opens UserListActivity in TYPE_LIKE mode for the community message whose id
 * squareModel's comment object holds; it does not touch the dialog.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener2 implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    LikeListClickListener2(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 点赞列表
        UserListActivity.invoke(this.fragment, UserListActivity.TYPE_LIKE,
                this.fragment.squareModel.getCommentObject().getCommunityMessageId());
    }
}
