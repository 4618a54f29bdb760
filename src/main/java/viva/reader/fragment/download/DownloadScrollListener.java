package viva.reader.fragment.download;

import android.widget.AbsListView;

/**
 * Stores the list's first visible position into the fragment only once scrolling stops; positions
 * during a scroll are ignored.
 */
class DownloadScrollListener implements AbsListView.OnScrollListener {
    private final DownloadContentFragment outerFragment;

    DownloadScrollListener(DownloadContentFragment fragment){
        outerFragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                outerFragment.firstVisiblePosition = absListView.getFirstVisiblePosition();
                break;

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }
}
