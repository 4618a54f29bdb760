/*
 * Click listener that opens UserListActivity in TYPE_LIKE mode for the fragment's commentItem id,
 * read at click time, with the fragment as the launching context.
 */
package viva.reader.article;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener5 implements View.OnClickListener {
    final AllCommentFragement fragment;

    LikeListClickListener5(AllCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserListActivity.invoke(fragment, UserListActivity.TYPE_LIKE, fragment.commentItem.getId());
    }
}
