/*
 * Posted when the reply targets child -1, after child 0 of the group has been selected. It scrolls
 * the friends list with the same distance formula as the child case, branching on keyboardHidden.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.activity.TabHome;

class ReplyScrollToTopRunnable implements Runnable {
    final ReplyInputOpenClickListener owner;

    ReplyScrollToTopRunnable(ReplyInputOpenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        float topbarheight = owner.fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        float titleBarHeight = owner.fragment.context.getResources().getDimension(R.dimen.homepage_category_bar_height) + TabHome.tabHomeInstance.titleBar.getMeasuredHeight();
        // keyboardHidden is read when the runnable runs, so it reflects any keyboard events that
        // arrived after the post.
        if (!owner.fragment.keyboardHidden) {
            owner.fragment.listView.scrollVertical(
                    owner.fragment.listView, owner.fragment.getActivity(), (int) (-owner.fragment.scrollOffset
                            + owner.fragment.commentView.getMeasuredHeight() + owner.fragment.keyboardHeight +
                            owner.fragment.keyboardHeight - topbarheight + titleBarHeight));
        } else {
            // When the keyboard is hidden, the distance is the top bar height minus scrollOffset.
            owner.fragment.listView.scrollVertical(
                    owner.fragment.listView, owner.fragment.getActivity(), (int) ((topbarheight + -owner.fragment.scrollOffset)));
        }
    }
}
