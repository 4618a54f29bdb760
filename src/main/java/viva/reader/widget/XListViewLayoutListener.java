/*
 * Measures once after layout. It sets mineRefreshHeight to the summed heights of the refresh, info
 * and ad layouts plus adImage, then removes itself so later layouts don't recompute it.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	XListViewLayoutListener(XListView xListView) {
		listView = xListView;
	}

	@Override
	public void onGlobalLayout() {
		listView.mineRefreshHeight = listView.mineRefreshLayout.getHeight()
				+ listView.mineInfoLayout.getHeight()
				+ listView.mineAdLayout.getHeight()
				+ listView.adImage.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
