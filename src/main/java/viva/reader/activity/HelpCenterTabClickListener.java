/*
 * Tab click handler bound to one page index: a tap on a different tab records that index and moves
 * the fragment's pager to it.
 */
package viva.reader.activity;

import android.view.View;

class HelpCenterTabClickListener implements View.OnClickListener {
    final HelpCenterFragment fragment;
    final int index;
    HelpCenterTabClickListener(HelpCenterFragment helpCenterFragment, int index) {
        this.fragment = helpCenterFragment;
        this.index = index;
    }

    public void onClick(View view) {
        // A tap on the tab that is already current does nothing.
        if (this.index != this.fragment.currentIndex) {
            this.fragment.currentIndex = this.index;
            this.fragment.viewPager.setCurrentItem(this.index);
        }
    }
}
