/*
 * Group-click handler for the task list that returns true for every group. Because the click
 * counts as handled, tapping a group never expands or collapses it.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener2 implements ExpandableListView.OnGroupClickListener {
    final TaskAcitvity activity;

    ExpandableGroupClickListener2(TaskAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view,
                                int groupPosition, long id) {
        return true;
    }
}
