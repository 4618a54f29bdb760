package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

/**
 * Scrolls the friends list clear of the header and top bars. The offset depends on whether the
 * list is scrolling up.
 */
class FriendsListScrollTask implements Runnable {
    FriendsListScrollTask(CommunityFriendsFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        float statusBarHeight;
        float totalTopBarHeight;
        statusBarHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        totalTopBarHeight = fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        if (!fragment.isScrollingUp) {
            // Example: scrollY 100, header 200, headerHeight 50 (added twice), top_bar_height 48
            // and bars 150 give -100+200+100-48+150 = 302.
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (-fragment.scrollY + fragment.headerView.getMeasuredHeight() + fragment.headerHeight + fragment.headerHeight - statusBarHeight + totalTopBarHeight));
        } else {
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (statusBarHeight + -fragment.scrollY));
        }
    }

    final CommunityFriendsFragement fragment;
}
