/*
 * Starts loading more comics once scrolling stops at the end of the list. onScroll stores
 * totalItemCount and the position just past the last visible row in the activity.
 * onScrollStateChanged compares the two.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.widget.CircularProgress;

class ComicScrollListener implements AbsListView.OnScrollListener {
    final ComicListActivity activity;

    ComicScrollListener(ComicListActivity comicListActivity) {
        this.activity = comicListActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, firstVisibleItem 10 with 5 visible rows gives lastVisiblePosition 15. If
        // totalItemCount is 15, the end has been reached, and loading starts unless loadingMore is
        // already set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && ((activity.lastVisiblePosition >= activity.totalItemCount))
                && !activity.loadingMore) {

            // Before loading starts, the footer shows the loading text and its progress spinner
            // and is redrawn.
            if (activity.listView.mFooterView != null) {
                TextView footerText = (TextView) activity.listView.mFooterView
                        .findViewById(R.id.xlistview_footer_text);
                footerText.setText(R.string.dataloading);
                CircularProgress footerProgressBar = (CircularProgress) activity.listView.mFooterView
                        .findViewById(R.id.xlistview_footer_progress);
                footerProgressBar.setVisibility(View.VISIBLE);
                activity.listView.mFooterView.invalidate();
            }
            // The flag is set before the load starts, so later idle events do not start another
            // load while it is true.
            activity. loadingMore = true;
            activity.loadMoreComics();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.totalItemCount = totalItemCount;
        activity.lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }
}
