package viva.reader.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Holds the activity, but the group-click result below does not depend on it.
 */
class HotArticleGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HotArticlePushActivity activity;
    HotArticleGroupClickListener(HotArticlePushActivity hotArticlePushActivity) {
        this.activity = hotArticlePushActivity;
    }

    // Consumes group clicks so groups never collapse or expand on tap.
    public boolean onGroupClick(ExpandableListView exListView, View view, int groupPosition, long l) {
        return true;
    }
}
