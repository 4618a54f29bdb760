/*
 * Shows who liked a comment by passing TYPE_LIKE and the id of the item at the stored position to
 * UserListActivity.invoke.
 */
package viva.reader.article;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener2 implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    LikeListClickListener2(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getId());
    }
}
