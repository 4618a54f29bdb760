/*
 * Posted by ReplyClickListener when childPosition is -1, it moves the list once the groups are
 * expanded, using the same offset as ScrollToChildRunnable.
 */
package viva.reader.fragment.community;

import viva.reader.R;

/** Scrolls the reply list after the groups have been expanded, depending on
 * whether the keyboard is shown. */
class ScrollAfterExpandRunnable implements Runnable {
    final ReplyClickListener holder;

    ScrollAfterExpandRunnable(ReplyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        float topbarHeight = holder.fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        if (!holder.fragment.keyboardHidden) {
            // Example with keyboardHidden false, scrollOffset 100, header 300, inputBarHeight 50
            // and top bar 48: -100 + 300 + 50 + 50 - 48 = 252, and the int cast drops any
            // fraction.
            holder.fragment.scrollVertical(holder.fragment.listView, holder.fragment.getActivity(), (int) (-holder.fragment.scrollOffset + holder.fragment.headerView.getMeasuredHeight() + holder.fragment.inputBarHeight + holder.fragment.inputBarHeight - topbarHeight));
        } else {
            holder.fragment.scrollVertical(holder.fragment.listView, holder.fragment.getActivity(), (int) (topbarHeight + -holder.fragment.scrollOffset));
        }
    }
}
