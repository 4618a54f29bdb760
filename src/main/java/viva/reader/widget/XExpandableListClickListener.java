/*
 * Asks its XExpandableListView to load more items, whichever view was clicked.
 */
package viva.reader.widget;

import android.view.View;

class XExpandableListClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        view.invokeLoadMore();
    }

    XExpandableListClickListener(XExpandableListView view) {
        this.view = view;
    }

    final XExpandableListView view;
}
