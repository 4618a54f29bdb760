/*
 * Sends a pingback whenever a group of DiscoverTotalFragment's expandable list opens, tagged with
 * that group's name and id, but only while the fragment's expandListenerEnabled flag is set.
 */
package viva.reader.fragment.discover;

import android.widget.ExpandableListView;

import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DiscoverTotalFragment fragment;

    GroupExpandListener(DiscoverTotalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // MenuItemClickListener clears this flag for categories with id 1 or 8, so expansions made
        // in those states are not reported.
        if (this.fragment.expandListenerEnabled) {

            // The group is read from the adapter at expand time, so it reflects whatever data
            // MenuItemClickListener last loaded.
            final SubscriptionSet item = (SubscriptionSet) this.fragment.detailExpandableAdapter.getGroup(groupPosition);
            PingBackBean b = new PingBackBean("011020009",
                    "", "01102", "");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e44", item.getName());
            extra.setMap("e48", String.valueOf(item.getId()));
            b.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(b,
                    this.fragment.getActivity());

        }
    }
}
