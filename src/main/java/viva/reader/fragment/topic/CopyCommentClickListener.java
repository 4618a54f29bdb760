/*
 * Forwards a tap to the host TopicContentActivity's copyUserComment with the owner's current
 * comment: its content, the comment bar, author nickname and uid, the value 2, position, reply
 * list and the item itself.
 */
package viva.reader.fragment.topic;

import android.view.View;

import viva.reader.activity.TopicContentActivity;

class CopyCommentClickListener implements View.OnClickListener
{
	final TopicArticleAllComment owner;
	
	CopyCommentClickListener(TopicArticleAllComment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		((TopicContentActivity)owner.getActivity()).copyUserComment(owner.commentItem.getContent(), owner.commentBar, owner.commentItem.getCommunityUser().getNickName(), owner.commentItem.getCommunityUser().getUid(), 2, owner.commentItem.getPosition(), owner.commentItem.getCommunityCommentInfo().getCommentList(),owner.commentItem);
	}
}
