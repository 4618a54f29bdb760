/*
 * Consumes every group header click by returning true, so sections cannot be collapsed by tapping
 * their headers.
 */
package viva.reader.fragment.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchResultGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {

    final SearchResultExFragment fragment;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    SearchResultGroupClickListener(SearchResultExFragment fragment) {
        this.fragment = fragment;
    }
}
