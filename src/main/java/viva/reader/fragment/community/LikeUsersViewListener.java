/*
 * Opens the like-users list: UserListActivity is invoked with TYPE_LIKE and the message id that
 * squareModel's comment object holds at click time.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeUsersViewListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    LikeUsersViewListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(this.fragment, UserListActivity.TYPE_LIKE, fragment.squareModel.getCommentObject().getCommunityMessageId());
    }
}
