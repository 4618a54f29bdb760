/*
 * Records the list's first visible position into the fragment when scrolling stops; the other
 * scroll states and every onScroll call are ignored.
 */
package viva.reader.fragment.download;

import android.widget.AbsListView;

class DownloadScrollListener implements AbsListView.OnScrollListener {
    private final DownloadContentFragment outerFragment;

    DownloadScrollListener(DownloadContentFragment fragment){
        outerFragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Saved only on SCROLL_STATE_IDLE, so the value is where the list came to rest,
                // not a position passed during a fling.
                outerFragment.firstVisiblePosition = view.getFirstVisiblePosition();
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
