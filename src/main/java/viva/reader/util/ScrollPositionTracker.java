package viva.reader.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Keeps the first magazine row's horizontal position: when scrolling stops, the first visible
 * item is stored in firstScrollPosition (FirstVisibleItemTracker does the same for the second
 * row).
 */
class ScrollPositionTracker extends RecyclerView.OnScrollListener {

	final GetViewTypeUtil viewTypeUtil;

	ScrollPositionTracker(GetViewTypeUtil viewTypeUtil) {
		super();
		this.viewTypeUtil = viewTypeUtil;
	}

	public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		super.onScrollStateChanged(recyclerView, scrollState);
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
			LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			viewTypeUtil.firstScrollPosition = mLayoutManager
					.findFirstVisibleItemPosition();
		}
	}
}
