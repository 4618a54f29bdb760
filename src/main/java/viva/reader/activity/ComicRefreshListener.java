/*
 * Serves pull-to-refresh and load-more for the comic list. Refresh resets loadOffset to 0 and
 * replaces any running ComicListTask with a new one for group, offset and pageSize. The refreshing
 * and loadingMore flags keep repeated gestures from starting more work while they are set.
 */
package viva.reader.activity;

import viva.reader.util.AppUtil;
import viva.reader.widget.XListView;

class ComicRefreshListener implements XListView.IXListViewListener{
	final ComicListActivity activity;
	ComicRefreshListener(ComicListActivity comicListActivity){
		this.activity=comicListActivity;
	}

	@Override
	public void onRefresh(XListView xlistView) {
		if (!activity.refreshing) {
			activity.loadOffset = 0;
			activity.refreshing = true;
			if (activity.listTask != null) {
				// The previous task is cancelled before its reference is replaced, so only the
				// newest refresh task stays running.
				activity.listTask.cancel(true);
			}
			activity.listTask = activity.new ComicListTask();
			AppUtil.startTask(activity.listTask, activity.group,activity.loadOffset, activity.pageSize);
		}
	}

	@Override
	public void onLoadMore(XListView xlistView) {

		if (!activity.loadingMore) {
			activity. loadMoreComics();
			// The flag is set after loadMoreComics is called. While it is true, further load-more
			// gestures do nothing.
			activity.loadingMore = true;
		}

	}
}
