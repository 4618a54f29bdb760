/*
 * Scrolls the homepage list through the fragment's scrollVertical, by an offset built from
 * scrollY, the header measurements and, in full screen only, the top bar height.
 */
package viva.reader.fragment.community;

import viva.reader.R;

class HomepageScrollDelayTask implements Runnable {
    HomepageScrollDelayTask(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {

        float realHeight = 0;
        if (fragment.isFullScreen) {
            realHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        }
        if (!fragment.keyboardHidden) {
            // headerHeight is added twice while keyboardHidden is false; scrollY 80, header view
            // 200, headerHeight 60 and no full screen give -80+200+120 = 240.
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(-fragment.scrollY + fragment.headerView.getMeasuredHeight() + fragment.headerHeight+fragment.headerHeight - realHeight));
        }
        else
        {
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(realHeight + -fragment.scrollY));
        }
    }

    final CommunityHomepPageFragement fragment;
}
