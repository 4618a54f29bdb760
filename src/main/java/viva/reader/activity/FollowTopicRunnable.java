/*
 * Sends a follow request (second argument 1) for the activity's topic through HttpHelper. It then
 * posts the result code as msg.what to activity.handler, with actionName "follow", the action
 * TopicContentHandler's follow branch matches.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class FollowTopicRunnable implements Runnable {
	
	final TopicContentActivity activity;
	
	FollowTopicRunnable(TopicContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Result<Void> result = new HttpHelper().topicFollow(
				activity.topicContent.getTopicId(), 1);
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("actionName", "follow");

		msg.what = result.getCode();
		msg.setData(data);
		activity.handler.sendMessage(msg);

	}
}
