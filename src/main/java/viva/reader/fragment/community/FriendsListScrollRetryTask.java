/*
 * Scrolls the friends fragment's list by an offset derived from its shared scroll, keyboard and
 * bar measurements, using one formula while keyboardHidden is false and another while it is true.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class FriendsListScrollRetryTask implements Runnable {
    FriendsListScrollRetryTask(CommunityFriendsFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        float statusBarHeight;
        float totalTopBarHeight;
        // Despite the variable name, this holds the top_bar_height dimension in pixels.
        statusBarHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        totalTopBarHeight = fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        if (!fragment.keyboardHidden) {
            // keyboardHeight is added twice. With scrollOffset 0, input bar 120, keyboardHeight
            // 300, top_bar_height 48 and bars 100 the result is 120+600-48+100 = 772.
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (-fragment.scrollOffset + fragment.commentView.getMeasuredHeight() + fragment.keyboardHeight + fragment.keyboardHeight - statusBarHeight + totalTopBarHeight));
        } else {
            // With the keyboard hidden only top_bar_height is added. With 48 and scrollOffset 100 the result is -52,
            // and the int cast truncates toward zero.
            fragment.listView.scrollVertical(fragment.listView, fragment.getActivity(), (int) (statusBarHeight + -fragment.scrollOffset));
        }
    }

    final CommunityFriendsFragement fragment;
}
