/*
 * Item click handler for a DiscoverMediaFragment focus list, reached through its GroupListener. It
 * maps the clicked position to an item in the fragment's items, hands that item to
 * TopicItemClickUtil.onFocusClick with the raw position and the item's block id, and then records
 * the position as the fragment's selectedIndex.
 */
package viva.reader.fragment.discover;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

/**
 * Focus item click listener
 */
class FocusItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverMediaFragment.GroupListener groupListener;

    FocusItemClickListener(DiscoverMediaFragment.GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicItem selectedItem;
        // With more than one item the adapter position is wrapped by the item count, so position 7
        // over 3 items selects item 1; with a single item the position is used directly and must
        // therefore be 0.
        if (this.groupListener.fragment.items.size() > 1) {
            selectedItem = this.groupListener.fragment.items.get(position % this.groupListener.fragment.items.size());
        } else {
            selectedItem = this.groupListener.fragment.items.get(position);
        }

        TopicItemClickUtil.onFocusClick(selectedItem,
                this.groupListener.fragment.getActivity(),
                position,
                true,
                selectedItem.getBlockid());

        // Stores the unwrapped position, not the wrapped item index.
        this.groupListener.fragment.selectedIndex = position;
    }
}
