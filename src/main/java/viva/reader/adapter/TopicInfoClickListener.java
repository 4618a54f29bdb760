/*
 * Click handler for a topic list item that opens the item through TopicItemClickUtil.onFocusClick,
 * marks it read and reports the click to the adapter's collect listener. Items with template 151
 * first update two per-user counters in shared preferences.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.TopicItemClickUtil;

class TopicInfoClickListener implements View.OnClickListener {

    final TopicInfoListAdapter adapter;
    final TopicItem item;
    final int position;

    TopicInfoClickListener(TopicInfoListAdapter adapter, TopicItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.getTemplate() == 151) {
            // Stores the item's current count under this login id and item id, and resets the
            // not-read count kept under the item's block id to 0.
            SharedPreferencesUtil.setUpdateCount(
                    adapter.context, adapter.loginId, String.valueOf(item.getId()),
                    item.getCount());
            SharedPreferencesUtil.setChangDuHaoNotReadCount(
                    adapter.context, adapter.loginId, String.valueOf(item.getBlockid()), 0);
        }
        TopicItemClickUtil.onFocusClick(item, adapter.context, position, false,
                adapter.pageKey);
        if (item != null) {
            item.setIsread(true);
            if (adapter.collectListener != null) {
                // false is passed here, while TopicInfoCollectClickListener passes true after it
                // toggles the follow state.
                adapter.collectListener.onColectClick(item, false);
            }
        }

    }

}
