/*
 * Long-click handler that does nothing and returns false, so the long press is not consumed.
 */
package viva.reader.adapter;

import android.view.View;

class TopicInfoLongClickListener implements View.OnLongClickListener {
    final TopicInfoListAdapter adapter;

    TopicInfoLongClickListener(TopicInfoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
