/*
 * Reacts, on the handler's looper, to a message with what 0 whose data bundle has actionName "zan"
 * by passing the owner's current comment LikeInfo to addLike.
 */
package viva.reader.fragment.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import viva.reader.meta.community.LikeInfo;

class LikeHandler extends Handler
{
	final TopicArticleAllComment owner;
	
	LikeHandler(TopicArticleAllComment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Nothing changes if the owner has no comment item.
		if (msg.what == 0 && owner.commentItem != null)
		{
			Bundle b = msg.getData();
			if (b != null)
			{
				String actionName = b.getString("actionName");
				if (!TextUtils.isEmpty(actionName) && actionName.equals("zan"))
				{
					LikeInfo likeInfo = owner.commentItem.getLikeInfo();
					owner.addLike(likeInfo);
				}
			}
		}
		super.handleMessage(msg);
	}
}
