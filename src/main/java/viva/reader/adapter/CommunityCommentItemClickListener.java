/*
 * Click handler bound to one comment row that asks the adapter to start a user request for the id
 * of the item captured when the listener was built.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.article.CommentListNewModel;

class CommunityCommentItemClickListener implements View.OnClickListener {
    final CommunityCommentAdapter adapter;
    final CommentListNewModel.CommentListNewModelItem item;

    CommunityCommentItemClickListener(CommunityCommentAdapter adapter, CommentListNewModel.CommentListNewModelItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startUserRequest(item.getId());
    }
}
