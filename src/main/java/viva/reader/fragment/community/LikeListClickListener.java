/*
 * Opens the like list: it launches UserListActivity in TYPE_LIKE mode for the community message id
 * of the fragment's current comment object.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.activity.UserListActivity;

/**
 * 点赞榜
 */
class LikeListClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    LikeListClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(fragment, UserListActivity.TYPE_LIKE, fragment.squareModel.getCommentObject().getCommunityMessageId());
    }
}
