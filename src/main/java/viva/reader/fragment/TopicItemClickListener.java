/*
 * Opens the clicked topic through TopicItemClickUtil.onFocusClick and then stores the raw position
 * in clickPosition.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
	
	final MagRemitFragment fragment;
	
	TopicItemClickListener(MagRemitFragment magRemitFragment) {
		fragment = magRemitFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TopicItem topic = null;
		// With two or more topics the position wraps, so position 5 over 2 topics picks topic 1.
		// With one topic the position must be 0. The unwrapped position is still passed on.
		if (fragment.topicList.size() > 1) {
			topic = fragment.topicList.get(position % fragment.topicList.size());
		} else {
			topic = fragment.topicList.get(position);
		}
		TopicItemClickUtil.onFocusClick(topic, fragment.getActivity(), position, true, topic.getBlockid());
		fragment.clickPosition = position;
	}
	
}
