/*
 * Opens the reply input for a top-level comment. It passes the row position, the comment id, the
 * author's uid as a string and the author's nickname to the activity's showInput.
 */
package viva.reader.article;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    ReplyClickListener(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showInput(position, adapter.items.get(position).getId(), "" + adapter.items.get(position).getCommunityUser().getUid(), adapter.items.get(position).getCommunityUser().getNickName());
    }
}
