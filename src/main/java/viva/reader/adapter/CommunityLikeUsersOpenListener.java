/*
 * Opens the liked-users list for the message at position, reading adapter.items at click time
 * exactly as CommunityLikeUsersClickListener does.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.UserListActivity;

class CommunityLikeUsersOpenListener implements View.OnClickListener {

    final CommunitySquareAdapter adapter;
    final int position;

    CommunityLikeUsersOpenListener(CommunitySquareAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

        public void onClick(View v) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getCommentObject().getCommunityMessageId());
    }

}
