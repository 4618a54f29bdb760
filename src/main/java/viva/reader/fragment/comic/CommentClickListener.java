/*
 * Handles a click on a comment group header by asking the host activity to open its comment
 * screen; only ComicPictureActivity and VPlayerActivity hosts respond, and any other host is
 * ignored.
 */
package viva.reader.fragment.comic;

import android.view.View;
import android.widget.ExpandableListView;

import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommentClickListener implements ExpandableListView.OnGroupClickListener {
    final ComicArticleMoreFragment fragment;

    CommentClickListener(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof ComicPictureActivity) {
            ((ComicPictureActivity) fragment.getActivity()).intentToComment(false);
            // A pingback is logged only for the comic picture host.
            PingBackBean pingBackBean = new PingBackBean("011250009", "", "01176", "");
            PingBackUtil.JsonToString(pingBackBean, fragment.getActivity());
        } else if (fragment.getActivity() != null && fragment.getActivity() instanceof VPlayerActivity) {
            ((VPlayerActivity) fragment.getActivity()).intentToComment(false);
        }
        // Returning true marks the click as handled, so the list does not expand or collapse the
        // group itself.
        return true;
    }
}
