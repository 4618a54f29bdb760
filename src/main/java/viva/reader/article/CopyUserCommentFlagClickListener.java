/*
 * Asks the host activity to copy the comment at one position. It passes true only when that
 * comment author's uid equals the current user's uid.
 */
package viva.reader.article;

import android.view.View;

class CopyUserCommentFlagClickListener implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    CopyUserCommentFlagClickListener(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.copyUserComment(position, adapter.currentUid == adapter.items.get(position).getCommunityUser().getUid());
    }
}
