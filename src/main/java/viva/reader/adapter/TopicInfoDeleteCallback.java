/*
 * Callback that removes a deleted TopicItem from the adapter's list and refreshes it. When the
 * context is an InterestPageFragmentActivity, it also passes the same item on to that activity.
 */
package viva.reader.adapter;

import android.content.Context;

import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.GetViewTypeUtil;

class TopicInfoDeleteCallback implements GetViewTypeUtil.DeleteMineData {
    final TopicInfoListAdapter adapter;
    final Context context;

    TopicInfoDeleteCallback(TopicInfoListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void deleteData(TopicItem t) {
        adapter.items.remove(t);
        adapter.notifyDataSetChanged();
        // Other contexts see only the local removal and refresh.
        if (context instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) context).deleteMineData(t);
        }

    }
}
