/*
 * Does the same as SquareLikeClickListener, for the like count. It reads items at the stored
 * position on click, so that index must still be valid, and then opens the liker list.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.UserListActivity;

class SquareLikeCountClickListener implements View.OnClickListener { final int position; final CommunitySquareAdapter adapter; SquareLikeCountClickListener(CommunitySquareAdapter adapter, int position) { this.adapter = adapter; this.position = position; }
@Override public void onClick(View v) { UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getCommentObject().getCommunityMessageId()); } }
