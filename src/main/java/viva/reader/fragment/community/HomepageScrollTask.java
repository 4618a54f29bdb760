/*
 * Scrolls the homepage list through the fragment's scrollVertical, by an offset from scrollY,
 * header measurements and the full-screen top bar height.
 */
package viva.reader.fragment.community;

import viva.reader.R;

class HomepageScrollTask implements Runnable {
    HomepageScrollTask(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        // realHeight stays 0 outside full screen, so the top bar shifts the scroll only when
        // isFullScreen is set.
        float realHeight = 0;
        if (fragment.isFullScreen) {
            realHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        }
        if (!fragment.keyboardHidden) {
            // Example: scrollY 0, header view 150, headerHeight 40 (added twice), full screen with
            // 48 gives 150+80-48 = 182.
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(-fragment.scrollY + fragment.headerView.getMeasuredHeight() + fragment.headerHeight +fragment.headerHeight - realHeight));
        }
        else
        {
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(realHeight + -fragment.scrollY));
        }
    }

    final CommunityHomepPageFragement fragment;
}
