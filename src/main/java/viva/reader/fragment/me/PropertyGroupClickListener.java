/*
 * Tracks whether the first two groups of the property list are expanded by flipping static flags
 * when group 0 or 1 is tapped. The flags are static, so every fragment instance shares them.
 */
package viva.reader.fragment.me;

import android.view.View;
import android.widget.ExpandableListView;

class PropertyGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PropertyShopFragment fragment;

    PropertyGroupClickListener(PropertyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition == 0) {
            if (PropertyShopFragment.expandFirstGroup) {
                PropertyShopFragment.expandFirstGroup = false;
            } else {
                PropertyShopFragment.expandFirstGroup = true;
            }
        }

        if (groupPosition == 1) {
            if (PropertyShopFragment.expandSecondGroup) {
                PropertyShopFragment.expandSecondGroup = false;
            } else {
                PropertyShopFragment.expandSecondGroup = true;
            }
        }
        // Returning false leaves the expand or collapse to ExpandableListView itself; the flags
        // only mirror it.
        return false;
    }
}
