/*
 * Opens the list of users who liked a community message, looking the message id up in
 * adapter.items at the moment the row is tapped.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.UserListActivity;

class CommunityLikeUsersClickListener implements View.OnClickListener {

    final CommunitySquareAdapter adapter;
    final int position;

    CommunityLikeUsersClickListener(CommunitySquareAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        UserListActivity.invoke(adapter.context, UserListActivity.TYPE_LIKE, adapter.items.get(position).getCommentObject().getCommunityMessageId());
    }

}
