/*
 * Group-click handler for the history list that returns true, which consumes every group click so
 * groups never toggle when tapped.
 */
package viva.reader.mine.activity;

import android.view.View;
import android.widget.ExpandableListView;

class DisableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final BrowsingHistoryActivity activity;

    DisableGroupClickListener(BrowsingHistoryActivity bha) {
        activity = bha;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
