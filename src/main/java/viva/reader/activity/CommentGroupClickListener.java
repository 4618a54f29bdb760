/*
 * Consumes every group click on the comment list by returning true, so ExpandableListView never
 * collapses or expands a group on a tap. The groups stay as CommentActivityHandler expanded them.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.ExpandableListView;

class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CommentActivityHandler handler;

    CommentGroupClickListener(CommentActivityHandler commentActivityHandler) {
        handler = commentActivityHandler;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true marks the click as handled, which stops the default expand or collapse.
        return true;
    }
}
