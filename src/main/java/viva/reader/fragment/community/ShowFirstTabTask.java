/*
 * Runnable that selects the first tab: it shows only the first of the four tab icons and moves the
 * view pager to page 0, keeping icon and page in step.
 */
package viva.reader.fragment.community;

import android.view.View;

class ShowFirstTabTask implements Runnable {
    final TaCommunityActivity activity;

    ShowFirstTabTask(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstTabIcon.setVisibility(View.VISIBLE);
        activity.secondTabIcon.setVisibility(View.INVISIBLE);
        activity.thirdTabIcon.setVisibility(View.INVISIBLE);
        activity.fourthTabIcon.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(0);
    }
}
