/*
 * Opens TaCommunityActivity for the author of the owner's current comment, passing a "bundle"
 * extra with the uid as "id" and -1 as "posititon".
 */
package viva.reader.fragment.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.fragment.community.TaCommunityActivity;

class UserProfileClickListener implements View.OnClickListener
{
	final TopicArticleAllComment owner;

	UserProfileClickListener(TopicArticleAllComment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(owner.getActivity(), TaCommunityActivity.class);
		// If TaCommunityActivity is already in the task, the activities above it are closed.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putInt("id", owner.commentItem.getCommunityUser().getUid());
		b.putInt("posititon", -1);
		i.putExtra("bundle", b);
		owner.startActivity(i);
	}
}
