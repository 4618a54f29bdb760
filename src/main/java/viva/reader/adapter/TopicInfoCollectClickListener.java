/*
 * Toggles an item's collect state, keeps the un-collect table from DAOFactory in step with it, and
 * then refreshes the list.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.db.DAOFactory;
import viva.reader.meta.topic.TopicItem;

class TopicInfoCollectClickListener implements View.OnClickListener {
    final TopicInfoListAdapter adapter;
    final TopicItem item;

    TopicInfoCollectClickListener(TopicInfoListAdapter adapter, TopicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without a collect listener, the item and the table are left alone and the click only
        // refreshes the list.
        if (adapter.collectListener != null) {
            if (item.isCollect()) {
                item.setCollect(false);
                item.setIsFollowed(0);
                // Un-collecting records the item URL, which is passed as all three arguments.
                DAOFactory.getUnCollectDAO().addUnCollect(item.getUrl(), item.getUrl(),
                        item.getUrl());
            } else {
                item.setCollect(true);
                item.setIsFollowed(1);
                // Collecting again removes any earlier un-collect entry for the URL, after
                // selectUnCollect confirms that one exists.
                if (DAOFactory.getUnCollectDAO().selectUnCollect(item.getUrl())) {
                    DAOFactory.getUnCollectDAO().deleteUnCollect(item.getUrl());
                }

            }

            adapter.collectListener.onColectClick(item, true);
        }
        adapter.notifyDataSetChanged();
    }

}
