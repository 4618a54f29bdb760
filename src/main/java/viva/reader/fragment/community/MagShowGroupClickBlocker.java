/*
 * Consumes every group click on the MagShow expandable list by returning true, so tapping a group
 * header never collapses or expands it.
 */
package viva.reader.fragment.community;

import android.view.View;
import android.widget.ExpandableListView;

class MagShowGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    MagShowGroupClickBlocker(CommunityMagShowFragement fragment) { this.fragment = fragment; }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 禁止Group可折叠
        return true;
    }

    final CommunityMagShowFragement fragment;
}
