package viva.reader.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Saves the first visible row once scrolling settles (SCROLL_STATE_IDLE), keyed by the string of
 * groupId plus childId. For example, 2 and 3 give key "5". The cast requires a
 * LinearLayoutManager.
 */
class PositionSavingScrollListener extends RecyclerView.OnScrollListener { final BrandListAdapter brandAdapter; final int groupId; final int childId; PositionSavingScrollListener(BrandListAdapter adapter, int groupId, int childId) { this.brandAdapter = adapter; this.groupId = groupId; this.childId = childId; } @Override public void onScrollStateChanged(android.support.v7.widget.RecyclerView recycler, int newState) { super.onScrollStateChanged(recycler, newState); if (newState == RecyclerView.SCROLL_STATE_IDLE) { LinearLayoutManager lm = (LinearLayoutManager) recycler.getLayoutManager(); int position = lm.findFirstVisibleItemPosition(); brandAdapter.scrollPositions.put("" + (groupId + childId), position); } }
/**
 * Only delegates; positions are recorded when scrolling stops, not per frame.
 */
@Override public void onScrolled(android.support.v7.widget.RecyclerView recycler, int dx, int dy) { super.onScrolled(recycler, dx, dy); } }
