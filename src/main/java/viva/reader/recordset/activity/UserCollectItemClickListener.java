package viva.reader.recordset.activity;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class UserCollectItemClickListener implements AdapterView.OnItemClickListener {

    final UserCollectArticleListActivity activity;

    UserCollectItemClickListener(UserCollectArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of topicItems indexes: row 1 reads index 0. The same shifted
        // index is passed on to the click handler.
        if (activity.topicItems != null && position >= 1 && activity.topicItems.size() > position - 1 && activity.topicItems.get(position - 1) != null) {
            TopicItem item = activity.topicItems.get(position - 1);
            if (item != null) {
                TopicItemClickUtil.onFocusClick(item, activity, position - 1, false, "");
            }
        }
    }
}
