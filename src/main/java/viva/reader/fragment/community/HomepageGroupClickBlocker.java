/*
 * Returning true consumes each group click, so tapping a group header in the homepage's expandable
 * list never toggles it; groups stay as the code expands them.
 */
package viva.reader.fragment.community;

import android.view.View;
import android.widget.ExpandableListView;

class HomepageGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    HomepageGroupClickBlocker(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 禁止Group可折叠
        return true;
    }

    final CommunityHomepPageFragement fragment;
}
