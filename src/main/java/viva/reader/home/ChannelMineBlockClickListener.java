/*
 * Handles a tap on a ChannelMineFragment block entry: it sets focusClicked, routes the item
 * through TopicItemClickUtil with the block id as a string, then sends a click pingback with an
 * empty extra.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class ChannelMineBlockClickListener implements View.OnClickListener {
    final ChannelMineFragment fragment;
    final TopicItem item;
    final TopicBlock block;

    ChannelMineBlockClickListener(ChannelMineFragment fragment, TopicItem item, TopicBlock block) {
        this.fragment = fragment;
        this.item = item;
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        fragment.focusClicked = true;
        TopicItemClickUtil.onFocusClick(item, fragment.context, 0, false, block.getId() + "");
        String ext = "";
        ChannelMineFragment.sendClickPingBack(fragment, ext, "012030009", "01107");
    }
}
