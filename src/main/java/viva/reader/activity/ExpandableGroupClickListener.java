/*
 * Group click listener held by CommentActivity.SendCommentTask that swallows group clicks.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CommentActivity.SendCommentTask host;

    ExpandableGroupClickListener(CommentActivity.SendCommentTask host) {
        this.host = host;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView does not expand or
        // collapse the group.
        return true;
    }
}
