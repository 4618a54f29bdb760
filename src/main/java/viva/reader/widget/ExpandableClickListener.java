/*
 * Forwards every click on the view it is attached to into the list view's invokeLoadMore call.
 */
package viva.reader.widget;

import android.view.View;

class ExpandableClickListener implements View.OnClickListener {
    final FixExpandableListView listView;

    ExpandableClickListener(FixExpandableListView listView) {
        this.listView = listView;
    }

    public void onClick(View view) {
        this.listView.invokeLoadMore();
    }
}
