package viva.reader.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import viva.reader.meta.guidance.OtherTagModel;

/**
 * Decides whether tapping a group header in the interest tag list may expand it. Returning true
 * consumes the tap and keeps the group closed.
 */
class InterestGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final NewInterestFragment_mag fragment;

    InterestGroupClickListener(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The first group never expands.
        if (groupPosition == 0) {
            return true;
        }
        if (this.fragment.tagGroups != null) {
            OtherTagModel tagEntity = this.fragment.tagGroups.get(groupPosition);
            // A group with no subscriptions stays closed. A null group entry, or a null tagGroups
            // list, falls through to the default expand behaviour.
            if (tagEntity != null && tagEntity.getSubscriptionList().size() == 0) {
                return true;
            }
        }
        return false;
    }
}
