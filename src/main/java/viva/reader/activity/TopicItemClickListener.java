/*
 * Click handler for a topic item in the search results. For template 151, it first stores the
 * item's count in shared preferences under the login id and item id. It then opens the item
 * through TopicItemClickUtil and marks it read.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.TopicItemClickUtil;

class TopicItemClickListener implements View.OnClickListener {

	final TopicItem topicItem;

	final int position;

	final MoreSearchResultActivity activity;

	TopicItemClickListener(MoreSearchResultActivity activity, TopicItem topicItem, int position) {
		this.activity = activity;
		this.topicItem = topicItem;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (topicItem.getTemplate() == 151) {
			// Both keys are stored as strings; for example, login 7 and topic 15 become "7" and
			// "15".
			SharedPreferencesUtil.setUpdateCount(activity, Login.getLoginId(VivaApplication.getAppContext()) + "", topicItem.getId() + "", topicItem.getCount());
		}
		TopicItemClickUtil.onFocusClick(topicItem, activity, position, false, "");
		if (topicItem != null) {
			topicItem.setIsread(true);
		}
	}

}
