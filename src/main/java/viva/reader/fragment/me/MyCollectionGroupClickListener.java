/*
 * Consumes every group click on the collection list by returning true, so tapping a group header
 * never expands or collapses it.
 */
package viva.reader.fragment.me;

import android.view.View;
import android.widget.ExpandableListView;

class MyCollectionGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MyCollectionFragment fragment;

    MyCollectionGroupClickListener(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;// 返回true，屏蔽分组的点击
    }
}
