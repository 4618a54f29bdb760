/*
 * Scrolls the friends list so the reply target sits relative to the input area, using scrollOffset
 * and the fragment's measured heights. It branches on keyboardHidden, which KeyboardStateListener
 * maintains.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class FriendsScrollRunnable implements Runnable {
    final CommunityFriendsFragement fragment;

    FriendsScrollRunnable(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        float topbarheight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        // Both dimensions are resource values in pixels. The title bar height is measured at run
        // time, so it only means something after layout, and TabHome.tabHomeInstance must be set
        // when this runs.
        float titleBarHeight = fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        if (!fragment.keyboardHidden) {
            fragment.listView.scrollVertical(
                    fragment.listView, fragment.getActivity(), (int) (-fragment.scrollOffset + fragment.commentView.getMeasuredHeight() + fragment.keyboardHeight +
                            fragment.keyboardHeight - topbarheight + titleBarHeight));
        } else {
            // With the keyboard hidden, only the top bar height and scrollOffset enter the
            // distance.
            fragment.listView.scrollVertical(
                    fragment.listView, fragment.getActivity(), (int) ((topbarheight + -fragment.scrollOffset)));
        }
    }
}
