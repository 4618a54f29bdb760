package viva.reader.fragment.search;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Returns true for every group click, consuming it, so tapping a header never collapses its
 * section.
 */
class SearchResultGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {

    final SearchResultExFragment fragment;

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }

    SearchResultGroupClickListener(SearchResultExFragment searchresultexfragment) {
        fragment = searchresultexfragment;
    }
}
