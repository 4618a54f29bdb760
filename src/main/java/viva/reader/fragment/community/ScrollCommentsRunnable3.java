/*
 * Repositions the magazine show list from the fragment's scrollOffset and bar heights; the
 * header's measured height is 0 before the header has been measured.
 */
package viva.reader.fragment.community;

import viva.reader.R;

/** Scrolls the comment list depending on whether the keyboard is shown. */
class ScrollCommentsRunnable3 implements Runnable {
    final CommunityMagShowFragement fragment;

    ScrollCommentsRunnable3(CommunityMagShowFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        float topbarHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        if (!fragment.keyboardHidden) {
            // Example: scrollOffset 0, header 150, inputBarHeight 30, top bar 48 give 0 + 150 + 30
            // + 30 - 48 = 162 pixels passed to scrollVertical.
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int) (-fragment.scrollOffset + fragment.headerView.getMeasuredHeight() + fragment.inputBarHeight + fragment.inputBarHeight - topbarHeight));
        } else {
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int) (topbarHeight + -fragment.scrollOffset));
        }
    }
}
