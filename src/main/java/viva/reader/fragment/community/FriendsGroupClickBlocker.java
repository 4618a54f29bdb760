/*
 * Consumes every group click on the friends list by returning true, so ExpandableListView never
 * runs its default expand or collapse when a group is tapped.
 */
package viva.reader.fragment.community;

import android.view.View;
import android.widget.ExpandableListView;

class FriendsGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final CommunityFriendsFragement fragment;

    FriendsGroupClickBlocker(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
        return true;
    }
}
