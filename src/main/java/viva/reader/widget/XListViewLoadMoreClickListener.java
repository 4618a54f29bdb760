/*
 * Click handler that asks the list view to load more items through loadMore.
 */
package viva.reader.widget;

import android.view.View;

class XListViewLoadMoreClickListener implements View.OnClickListener {
	final XListView listView;

	XListViewLoadMoreClickListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onClick(View v) {
		listView.loadMore();
	}
}
