/*
 * Click handler that sends a fixed ping-back event, opens the item through
 * TopicItemClickUtil.onFocusClick, marks it read and notifies the adapter's collect listener with
 * false.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.TopicItemClickUtil;

class TopicInfoPingBackClickListener implements View.OnClickListener {
    final TopicInfoListAdapter adapter;
    final TopicItem item;
    final int position;

    TopicInfoPingBackClickListener(TopicInfoListAdapter adapter, TopicItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The ping-back is sent first, so the event goes out before the item is opened.
        PingBackUtil.JsonToString(new PingBackBean("011070015", "", "01163", "01121"), adapter.context);
        TopicItemClickUtil.onFocusClick(item, adapter.context, position, false, adapter.pageKey);
        // item is used without a null check, so it must be non-null when the listener is built.
        item.setIsread(true);
        if (adapter.collectListener != null) {
            adapter.collectListener.onColectClick(item, false);
        }
    }
}
