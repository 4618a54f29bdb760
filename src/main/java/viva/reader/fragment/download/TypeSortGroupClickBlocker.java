/*
 * Returns true from onGroupClick so each group tap is consumed and the list's own expand and
 * collapse never runs; TypeSortResultHandler installs it.
 */
package viva.reader.fragment.download;

import android.view.View;
import android.widget.ExpandableListView;

class TypeSortGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    private final TypeSortResultHandler handler;

    TypeSortGroupClickBlocker(TypeSortResultHandler handler){
        this.handler = handler;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
