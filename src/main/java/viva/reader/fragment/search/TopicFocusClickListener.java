/*
 * Handles a tap on a topic focus item by passing the item, the fragment's activity and the
 * position to TopicItemClickUtil.onFocusClick, then marks the item as read.
 */
package viva.reader.fragment.search;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class TopicFocusClickListener implements View.OnClickListener {
    final SearchResultExFragment fragment;
    final TopicItem item;
    final int position;

    TopicFocusClickListener(SearchResultExFragment searchResultExFragment, TopicItem topicItem, int position) {
        this.fragment = searchResultExFragment;
        this.item = topicItem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TopicItemClickUtil.onFocusClick(this.item, this.fragment.getActivity(), this.position,false,"");
        // The read flag is set after the click handler runs, and only for a non-null item.
        if (this.item != null){
            this.item.setIsread(true);
        }
    }
}
