/*
 * Consumes every group click on the expandable list by returning true, so tapping a header never
 * expands or collapses it; NoSortResultHandler installs it.
 */
package viva.reader.fragment.download;

import android.view.View;
import android.widget.ExpandableListView;

class NoSortGroupClickBlocker implements ExpandableListView.OnGroupClickListener{
    private final NoSortResultHandler handler;

    NoSortGroupClickBlocker(NoSortResultHandler handler){
        this.handler = handler;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
