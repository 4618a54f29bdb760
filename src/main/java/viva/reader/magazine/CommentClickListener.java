/*
 * Handles a group click in an ExpandableListView by asking the VPlayerActivity host to open
 * comments and then handing a pingback event to PingBackUtil.
 */
package viva.reader.magazine;

import android.view.View;
import android.widget.ExpandableListView;

import viva.reader.activity.VPlayerActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommentClickListener implements ExpandableListView.OnGroupClickListener {
    final VPlayerPageFragment fragment;

    CommentClickListener(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // A null activity or a host of another type makes the click do nothing, although it is
        // still consumed.
        if (fragment.getActivity() != null
                && fragment.getActivity() instanceof VPlayerActivity) {
            ((VPlayerActivity) (fragment.getActivity()))
                    .intentToComment(false);
            // The pingback is built only after the comment screen has been requested.
            PingBackBean pingBackBean = new PingBackBean(
                    "011300012", "",
                    "01129", "");
            PingBackUtil.JsonToString(pingBackBean, fragment.getActivity());
        }
        // Returning true marks the click as handled, so the list does not expand or collapse the
        // group itself.
        return true;
    }

}
