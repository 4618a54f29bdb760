/*
 * Opens UserListActivity in like mode for one comment, using the id of the adapter item at this
 * listener's position.
 */
package viva.reader.article;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikeListClickListener implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    LikeListClickListener(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getId());
    }
}
