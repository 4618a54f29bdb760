/*
 * Header-row version of the fourth tab switch: only the fourth header indicator stays visible, and
 * the ViewPager moves to page 3, the zero-based index of the fourth page.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第四个标签页
 class SelectFourthHeaderTabRunnable implements Runnable {
    SelectFourthHeaderTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.secondHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.thirdHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.fourthHeaderIndicator.setVisibility(View.VISIBLE);
        activity.mViewPager.setCurrentItem(3);
    }
}
