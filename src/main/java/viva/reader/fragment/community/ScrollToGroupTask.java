/*
 * Scrolls the homepage list after ReplyInputClick selects a group's first row. The offset comes
 * from the fragment's scrollY, header measurements and full-screen top bar, reached through the
 * parent listener's fragment.
 */
package viva.reader.fragment.community;

import viva.reader.R;

class ScrollToGroupTask implements Runnable
{
    ScrollToGroupTask(ReplyInputClick parent)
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
            parent.fragment.scrollVertical(parent.fragment.listView, parent.fragment.getActivity(), (int)(-parent.fragment.scrollY + parent.fragment.headerView.getMeasuredHeight() + parent.fragment.headerHeight +parent.fragment.headerHeight - realHeight));
        }
        else
        {
            // With keyboardHidden true: scrollY 30 in full screen with a 48 top bar gives 18;
            // outside full screen it gives -30.
            parent.fragment.scrollVertical(parent.fragment.listView, parent.fragment.getActivity(), (int)(realHeight + -parent.fragment.scrollY));
        }
    }

    final ReplyInputClick parent;
}
