/*
 * Runnable that selects the second tab: only the second of the four tab icons is made visible, and
 * the view pager moves to page 1.
 */
package viva.reader.fragment.community;

import android.view.View;

class ShowSecondTabTask implements Runnable {
    final TaCommunityActivity activity;

    ShowSecondTabTask(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstTabIcon.setVisibility(View.INVISIBLE);
        activity.secondTabIcon.setVisibility(View.VISIBLE);
        activity.thirdTabIcon.setVisibility(View.INVISIBLE);
        activity.fourthTabIcon.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(1);
    }
}
