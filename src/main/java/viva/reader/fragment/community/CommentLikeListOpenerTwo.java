/*
 * Opens UserListActivity in its like-list mode for the community message of squareModel's comment,
 * with the fragment as the launching context.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.activity.UserListActivity;

class CommentLikeListOpenerTwo implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CommentLikeListOpenerTwo(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserListActivity.invoke(fragment, UserListActivity.TYPE_LIKE, fragment.squareModel.getCommentObject().getCommunityMessageId());
    }
}
