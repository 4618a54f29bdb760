/*
 * Shows only the fourth tab indicator, hides the other three and moves the ViewPager to page 3,
 * since page indexes start at zero.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第四个标签页
 class SelectFourthTabRunnable implements Runnable {
    SelectFourthTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstTabIndicator.setVisibility(View.INVISIBLE);
        activity.secondTabIndicator.setVisibility(View.INVISIBLE);
        activity.thirdTabIndicator.setVisibility(View.INVISIBLE);
        activity.fourthTabIndicator.setVisibility(View.VISIBLE);
        activity.mViewPager.setCurrentItem(3);
    }
}
