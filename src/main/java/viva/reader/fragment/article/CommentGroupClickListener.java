/*
 * Makes a tap on any group header of the comment list open the host activity's comment screen
 * instead of expanding the group. Only PictureActivity and VPlayerActivity hosts are handled, and
 * only the PictureActivity path also sends a pingback.
 */
package viva.reader.fragment.article;

import android.view.View;
import android.widget.ExpandableListView;

import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ArticleMoreFragment fragment;

    CommentGroupClickListener(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof PictureActivity)) {
            ((PictureActivity) this.fragment.getActivity()).intentToComment(false);
            PingBackBean pingBackBean = new PingBackBean("011250009", "", "01125", "");
            PingBackUtil.JsonToString(pingBackBean, this.fragment.getActivity());
        } else if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof VPlayerActivity)) {
            ((VPlayerActivity) this.fragment.getActivity()).intentToComment(false);
        }
        // Returning true consumes the click, so the list never expands or collapses the group,
        // whatever the host is.
        return true;
    }
}
