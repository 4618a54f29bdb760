/*
 * Handles a tap on a topic item in a ChannelMineFragment block. It sets focusClicked, routes the
 * item with its block id through TopicItemClickUtil, and sends a click pingback that differs from
 * the block listener's only by event code.
 */
package viva.reader.home;

import android.view.View;

import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class ChannelMineItemClickListener implements View.OnClickListener {
    final ChannelMineFragment fragment;
    final TopicItem item;
    final TopicBlock block;

    ChannelMineItemClickListener(ChannelMineFragment fragment, TopicItem item, TopicBlock block) {
        this.fragment = fragment;
        this.item = item;
        this.block = block;
    }

    @Override
    public void onClick(View v) {
        fragment.focusClicked = true;
        TopicItemClickUtil.onFocusClick(item, fragment.context, 0, false, block.getId() + "");
        String ext = "";
        ChannelMineFragment.sendClickPingBack(fragment, ext, "012030010", "01107");
    }
}
