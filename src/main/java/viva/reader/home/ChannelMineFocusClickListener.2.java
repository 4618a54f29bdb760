package viva.reader.home;

import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class ChannelMineFocusClickListener implements View.OnClickListener {
    final ChannelMineFragment fragment;
    final TopicItem item;
    final TopicBlock block;

    ChannelMineFocusClickListener(ChannelMineFragment fragment, TopicItem item, TopicBlock block) {
        this.fragment = fragment;
        this.item = item;
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        fragment.focusClicked = true;
        // Passes the application context and -1, unlike the block and item listeners, which pass
        // the fragment context and 0.
        TopicItemClickUtil.onFocusClick(item, VivaApplication.getAppContext(), -1, false, block.getId() + "");
        String ext = "";
        ChannelMineFragment.sendClickPingBack(fragment, ext, "012030010", "01107");
    }
}
