/*
 * Sends an unfollow request (second argument 0) for the activity's topic through HttpHelper. It
 * then posts the result code as msg.what to activity.handler, with actionName "follow", the same
 * action the follow request uses.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UnfollowTopicRunnable implements Runnable {
	final TopicContentActivity activity;
	
	UnfollowTopicRunnable(TopicContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Result<Void> result = new HttpHelper().topicFollow(
				activity.topicContent.getTopicId(),
				0);
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("actionName", "follow");
		msg.what = result.getCode();
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
}
