/*
 * Shows only the third tab indicator, hides the other three and moves the ViewPager to page 2,
 * since page indexes start at zero.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第三个标签页
 class SelectThirdTabRunnable implements Runnable {
    SelectThirdTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstTabIndicator.setVisibility(View.INVISIBLE);
        activity.secondTabIndicator.setVisibility(View.INVISIBLE);
        activity.thirdTabIndicator.setVisibility(View.VISIBLE);
        activity.fourthTabIndicator.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(2);
    }
}
