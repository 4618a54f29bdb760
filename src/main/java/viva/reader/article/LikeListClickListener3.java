/*
 * Launches the like list for the comment at the captured row, reading its id from the adapter's
 * items when tapped.
 */
package viva.reader.article;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener3 implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    LikeListClickListener3(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getId());
    }
}
