package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

/**
 * Scrolls the friends list clear of the header and top bars. The offset depends on whether the
 * keyboard is hidden.
 */
class FriendsListScrollTask implements Runnable {
    FriendsListScrollTask(CommunityFriendsFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        float statusBarHeight;
        float totalTopBarHeight;
        statusBarHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        totalTopBarHeight = fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        if (!fragment.keyboardHidden) {
            // Example: scrollOffset 100, input bar 200, keyboardHeight 50 (added twice), top_bar_height 48
            // and bars 150 give -100+200+100-48+150 = 302.
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (-fragment.scrollOffset + fragment.commentView.getMeasuredHeight() + fragment.keyboardHeight + fragment.keyboardHeight - statusBarHeight + totalTopBarHeight));
        } else {
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (statusBarHeight + -fragment.scrollOffset));
        }
    }

    final CommunityFriendsFragement fragment;
}
