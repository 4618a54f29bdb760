/*
 * A scroll listener that stores the adapter position of the first visible item each time a
 * RecyclerView comes to rest. The position goes into secondScrollPosition on the shared
 * GetViewTypeUtil.
 */
package viva.reader.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class FirstVisibleItemTracker extends RecyclerView.OnScrollListener {

	final GetViewTypeUtil viewTypeUtil;

	FirstVisibleItemTracker(GetViewTypeUtil viewTypeUtil) {
		super();
		this.viewTypeUtil = viewTypeUtil;
	}

	public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		super.onScrollStateChanged(recyclerView, scrollState);
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
			// The cast requires a LinearLayoutManager or a subclass of it; any other layout
			// manager throws ClassCastException here.
			LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			viewTypeUtil.secondScrollPosition = mLayoutManager
					.findFirstVisibleItemPosition();
		}
	}

	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
	}
}
