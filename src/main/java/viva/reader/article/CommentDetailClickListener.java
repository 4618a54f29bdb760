/*
 * Opens the comment detail view for one row through AllCommentFragement.invoke, passing that row's
 * item plus the adapter's source id, self-media flag and article type.
 */
package viva.reader.article;

import android.view.View;

class CommentDetailClickListener implements View.OnClickListener {
    final int position;

    final CommentAdapter adapter;

    CommentDetailClickListener(CommentAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        AllCommentFragement.invoke(adapter.activity,adapter.context,position,adapter.items.get(position),adapter.fromId,adapter.isFromSelfMedia,adapter.articleType);
    }
}
