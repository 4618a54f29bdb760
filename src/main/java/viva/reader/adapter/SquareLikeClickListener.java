/*
 * Opens the list of users who liked a square item. It looks the item up by position at click time
 * and passes its community message id with TYPE_LIKE.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.UserListActivity;

class SquareLikeClickListener implements View.OnClickListener { final int position; final CommunitySquareAdapter adapter; SquareLikeClickListener(CommunitySquareAdapter adapter, int position) { this.adapter = adapter; this.position = position; }
@Override public void onClick(View v) { UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getCommentObject().getCommunityMessageId()); } }
