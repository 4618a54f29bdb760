/*
 * Shows only the second tab indicator, hides the other three and moves the ViewPager to page 1,
 * since page indexes start at zero.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第二个标签页
 class SelectSecondTabRunnable implements Runnable {
    SelectSecondTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstTabIndicator.setVisibility(View.INVISIBLE);
        activity.secondTabIndicator.setVisibility(View.VISIBLE);
        activity.thirdTabIndicator.setVisibility(View.INVISIBLE);
        activity.fourthTabIndicator.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(1);
    }
}
