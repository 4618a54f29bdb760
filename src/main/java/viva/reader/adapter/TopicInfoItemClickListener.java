/*
 * Item-click handler for the topic list. Ad banner rows handle their own click, and every other
 * row is sent to TopicItemClickUtil.onFocusClick.
 */
package viva.reader.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.solnorix.view.AdFocusView;

import viva.reader.R;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class TopicInfoItemClickListener implements AdapterView.OnItemClickListener {
    final TopicInfoListAdapter adapter;

    TopicInfoItemClickListener(TopicInfoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every row's item is a TopicItem, and it runs before the ad check, so it
        // applies to ad rows too.
        TopicItem item = (TopicItem) parent.getItemAtPosition(position);
        //广告条目
        if(view.getId() == R.id.adBannerViewId){
            ((AdFocusView) view).handlerClick(false);
        }else{
            // The row id, cast to int, is passed in the position argument, together with true.
            TopicItemClickUtil.onFocusClick(item, adapter.context, (int) id, true, adapter.pageKey);
        }
    }
}
