/*
 * Header-row version of the third tab switch: only the third header indicator stays visible, and
 * the ViewPager moves to page 2, the zero-based index of the third page.
 */
package viva.reader.fragment.community;

import android.view.View;

//切换到第三个标签页
 class SelectThirdHeaderTabRunnable implements Runnable {
    SelectThirdHeaderTabRunnable(TaCommunityActivity activity) {
        this.activity = activity;
    }
    final TaCommunityActivity activity;
    @Override
    public void run() {
        activity.firstHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.secondHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.thirdHeaderIndicator.setVisibility(View.VISIBLE);
        activity.fourthHeaderIndicator.setVisibility(View.INVISIBLE);
        activity.mViewPager.setCurrentItem(2);
    }
}
