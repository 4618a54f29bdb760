/*
 * Scrolls the homepage list through the fragment's scrollVertical, by an offset built from
 * scrollY, the header measurements and, in full screen only, the top bar height.
 */
package viva.reader.fragment.community;

import viva.reader.R;

class HomepageScrollRetryTask implements Runnable {
    HomepageScrollRetryTask(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        float realHeight = 0;
        if (fragment.isFullScreen) {
            realHeight = fragment.context.getResources().getDimension(R.dimen.top_bar_height);
        }
        if (!fragment.keyboardHidden)
        {
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(-fragment.scrollY + fragment.headerView.getMeasuredHeight() + fragment.headerHeight + fragment.headerHeight - realHeight));
        }
        else
        {
            // With keyboardHidden true only the top bar offsets scrollY: full screen with 48 and
            // scrollY 100 gives -52, otherwise -100.
            fragment.scrollVertical(fragment.listView, fragment.getActivity(), (int)(realHeight + -fragment.scrollY));
        }
    }

    final CommunityHomepPageFragement fragment;
}
