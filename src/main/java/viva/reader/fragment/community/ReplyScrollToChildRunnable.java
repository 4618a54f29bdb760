/*
 * ReplyInputOpenClickListener posts this after it selects a specific child. It scrolls the friends
 * list by a distance built from scrollOffset, the comment view's measured height, the keyboard
 * height and the bar heights, with a shorter formula when the keyboard is hidden.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class ReplyScrollToChildRunnable implements Runnable {
    final ReplyInputOpenClickListener owner;

    ReplyScrollToChildRunnable(ReplyInputOpenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        float topbarheight = owner.fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        // The title bar height is measured from TabHome.tabHomeInstance, which must be non-null
        // when this runs.
        float titleBarHeight = owner.fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        if (!owner.fragment.keyboardHidden) {
            owner.fragment.listView.scrollVertical(
                    owner.fragment.listView, owner.fragment.getActivity(), (int) (-owner.fragment.scrollOffset + owner.fragment.commentView.getMeasuredHeight() + owner.fragment.keyboardHeight +
                            owner.fragment.keyboardHeight - topbarheight + titleBarHeight));
        } else {
            owner.fragment.listView.scrollVertical(
                    owner.fragment.listView, owner.fragment.getActivity(), (int) ((topbarheight + -owner.fragment.scrollOffset)));
        }
    }
}
