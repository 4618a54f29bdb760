/*
 * Manual refresh click. It sets mPullRefreshing, swaps the refresh icon for the progress
 * indicator, and clears the tag and calls onRefresh only when a listener exists.
 */
package viva.reader.widget;

import android.view.View;

class XListViewRefreshClickListener implements View.OnClickListener {
	final XListView listView;

	XListViewRefreshClickListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onClick(View v) {
		listView.mPullRefreshing = true;
		listView.mineRefreshIcon.setVisibility(View.GONE);
		listView.mineRefreshProgress.setVisibility(View.VISIBLE);
		if (listView.listener != null) {
			listView.setTag(null);
			listView.listener.onRefresh(listView);
		}
		// The header is reset even when no listener was called.
		listView.resetMineHeader();
	}
}
