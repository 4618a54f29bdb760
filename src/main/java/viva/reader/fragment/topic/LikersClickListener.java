/*
 * Opens the TYPE_LIKE user list for the owner fragment's current comment id when the view is
 * tapped.
 */
package viva.reader.fragment.topic;

import android.view.View;

import viva.reader.activity.UserListActivity;

class LikersClickListener implements View.OnClickListener
{
	final TopicArticleAllComment owner;
	
	LikersClickListener(TopicArticleAllComment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		UserListActivity.invoke(owner.getActivity(), UserListActivity.TYPE_LIKE, owner.commentItem.getId());
	}
}
