package viva.reader.fragment.community;

import android.view.View;
import android.widget.ExpandableListView;

/** Consumes every group click so the groups cannot be collapsed. */
class GroupClickBlockListener implements ExpandableListView.OnGroupClickListener {
    final CommunitySquareFragement fragment;

    GroupClickBlockListener(CommunitySquareFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so ExpandableListView never collapses or expands
        // the group.
        return true;
    }
}
