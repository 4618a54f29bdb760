/*
 * Scrolls the homepage list after ReplyInputClick selects a child row. The offset comes from the
 * fragment's scrollY, header measurements and full-screen top bar, reached through the parent
 * listener's fragment.
 */
package viva.reader.fragment.community;

import viva.reader.R;

class ScrollToChildTask implements Runnable
{
    ScrollToChildTask(ReplyInputClick parent)
    {
        this.parent = parent;
    }

    // Post of scrollVertical
    @Override
    public void run() {

        float realHeight = 0;
        if (parent.fragment.isFullScreen) {
            realHeight = parent.fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        }
        if (!parent.fragment.keyboardHidden) {
            // Example with keyboardHidden false: scrollY 50, header view 100, headerHeight 70
            // (added twice) and no full screen give -50+100+140 = 190.
            parent.fragment.scrollVertical(parent.fragment.listView, parent.fragment.getActivity(), (int)(-parent.fragment.scrollY + parent.fragment.headerView.getMeasuredHeight() + parent.fragment.headerHeight+parent.fragment.headerHeight - realHeight));
        }
        else
        {
            parent.fragment.scrollVertical(parent.fragment.listView, parent.fragment.getActivity(), (int)(realHeight + -parent.fragment.scrollY));
        }
    }

    final ReplyInputClick parent;
}
