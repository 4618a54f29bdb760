/*
 * Ties list scrolling to the fragment's banner and back-to-top button. Dragging or flinging stops
 * the banner gallery's timer and sets isScrolling, and idle restarts the timer. Both callbacks
 * also show or hide backTopView, onScroll records in canScroll whether there are more items than
 * are visible, and firstHiddenPosition is captured by onScroll and then compared against.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.AbsListView;

import viva.reader.util.Log;

class MagRemitScrollListener implements AbsListView.OnScrollListener {

    final MagRemitFragment fragment;

    MagRemitScrollListener(MagRemitFragment magRemitFragment) {
        fragment = magRemitFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 停止滚动
                // With no banner the method returns here, which also skips the back-to-top update
                // below in every state.
                if (fragment.bannerGallery == null) {
                    return;
                } else {
                    fragment.isScrolling = false;
                    fragment.bannerGallery.startTimer();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // 手指触摸拖动
                if (fragment.bannerGallery == null) {
                    return;
                } else {
                    fragment.isScrolling = true;
                    fragment.bannerGallery.stopTimer();
                }
                break;
            case SCROLL_STATE_FLING: // 惯性的滑动状态
                if (fragment.bannerGallery == null) {
                    return;
                } else {
                    fragment.isScrolling = true;
                    fragment.bannerGallery.stopTimer();
                }
                break;
            // An unknown state is treated like idle.
            default:
                if (fragment.bannerGallery == null) {
                    return;
                } else {
                    fragment.bannerGallery.startTimer();
                    fragment.isScrolling = false;
                }
                break;

        }

        if (fragment.backTopView != null) {
            // The button appears once index 5 or later is visible. It is hidden whenever the first
            // row is visible, and that check wins if both hold.
            if (fragment.listView.getLastVisiblePosition() >= 5) {
                fragment.backTopView.setVisibility(View.VISIBLE);
            }
            Log.i("channel",
                    fragment.listView.getLastVisiblePosition() + "");
            if (fragment.listView.getFirstVisiblePosition() == 0) {
                fragment.backTopView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Zero means "not yet captured". If rows 0–6 are visible on the first call, the value
        // becomes 7.
        if (fragment.firstHiddenPosition == 0) {
            fragment.firstHiddenPosition = fragment.listView.getLastVisiblePosition() + 1;
        }
        if (fragment.backTopView != null) {
            // When the first visible row equals firstHiddenPosition, neither branch runs and the
            // button keeps its state.
            if (firstVisibleItem > 0 && firstVisibleItem > fragment.firstHiddenPosition) {
                fragment.backTopView.setVisibility(View.VISIBLE);
            } else if (firstVisibleItem > 0 && firstVisibleItem < fragment.firstHiddenPosition) {
                fragment.backTopView.setVisibility(View.GONE);
            }
        }
        if (totalItemCount > visibleItemCount) {
            fragment.canScroll = true;
        } else {
            fragment.canScroll = false;
        }
    }
}
