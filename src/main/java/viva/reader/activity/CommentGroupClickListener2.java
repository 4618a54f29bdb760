/*
 * Makes taps on comment list groups do nothing, so every group keeps its current expansion state.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * OnGroupClickListener that always returns true to consume the click.
 */
class CommentGroupClickListener2 implements ExpandableListView.OnGroupClickListener {
    final CommentActivity activity;

    CommentGroupClickListener2(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its own expand or
        // collapse of the group.
        return true;
    }
}
