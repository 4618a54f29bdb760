/*
 * Opens the list of users who liked the comment at this row, giving UserListActivity the item id
 * and TYPE_LIKE.
 */
package viva.reader.article;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener4 implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    LikeListClickListener4(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getId());
    }
}
