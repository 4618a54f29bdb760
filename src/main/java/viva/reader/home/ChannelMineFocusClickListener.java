package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class ChannelMineFocusClickListener implements View.OnClickListener{

	ChannelMineFocusClickListener(ChannelMineFragment fragment, TopicItem topicItem, TopicBlock topicBlock) {
		this.fragment = fragment;
		this.topicItem = topicItem;
		this.topicBlock = topicBlock;
	}

	final ChannelMineFragment fragment;
	final TopicItem topicItem;
	final TopicBlock topicBlock;

	@Override
	public void onClick(View view) {
		// Sets focusClicked first, then opens the item with position -1 and the block id as a
		// string, then sends the statistic and the click pingback.
        // Passes the application context and -1, unlike the block and item listeners, which pass
        // the fragment context and 0.
		fragment.focusClicked = true;
		TopicItemClickUtil.onFocusClick(topicItem, VivaApplication.getAppContext(), -1, false, "" + topicBlock.getId());
		fragment.sendStatistic("", "012030009","01107");
        String ext = "";
        ChannelMineFragment.sendClickPingBack(fragment, ext, "012030010", "01107");
	}
}
