/*
 * Shows only the first tab indicator, hides the other three and moves the ViewPager to page 0, so
 * the indicator and the page stay in step.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第一个标签页
 class SelectFirstTabRunnable implements Runnable {
    SelectFirstTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstTabIndicator.setVisibility(View.VISIBLE);
        activity.secondTabIndicator.setVisibility(View.INVISIBLE);
        activity.thirdTabIndicator.setVisibility(View.INVISIBLE);
        activity.fourthTabIndicator.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(0);
    }
}
