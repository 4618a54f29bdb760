package viva.reader.fragment.community;

import viva.reader.R;

/** After expanding the groups, scrolls the list so the targeted reply is in
 * view, accounting for the header and the input bar height (keyboard shown)
 * or the top bar height (keyboard hidden). */
class ScrollToChildRunnable implements Runnable {
    final ReplyClickListener holder;

    ScrollToChildRunnable(ReplyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The top bar height comes in pixels as a float; the cast to int truncates.
        float topbarHeight = holder.fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        if (!holder.fragment.keyboardHidden) {
            // Keyboard shown: header height plus two input bar heights, minus scrollOffset and the
            // top bar. For example, -120+400+60+60-96 = 304.
            holder.fragment.scrollVertical(holder.fragment.listView, holder.fragment.getActivity(), (int) (-holder.fragment.scrollOffset + holder.fragment.headerView.getMeasuredHeight() + holder.fragment.inputBarHeight + holder.fragment.inputBarHeight - topbarHeight));
        } else {
            // Keyboard hidden: top bar 96 and offset 120 give -24.
            holder.fragment.scrollVertical(holder.fragment.listView, holder.fragment.getActivity(), (int) (topbarHeight + -holder.fragment.scrollOffset));
        }
    }
}
