/*
 * ViewPager that, at construction, swaps its private scroller for a ScrollerCustomDuration built
 * with ViewPager's own interpolator, so setScrollDurationFactor can change how long page scrolls
 * take. It also keeps the page-change listener it is given. After setAdapter it calls
 * onPageSelected(0) itself when the first page is current, so the listener also hears about the
 * initial page.
 */
package viva.reader.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import viva.reader.util.Log;

public class CustomViewPager extends ViewPager {

	private static final String TAG = CustomViewPager.class.getSimpleName();

	private ScrollerCustomDuration mScroller = null;

	/**
	 * Copy of the listener passed to the parent, kept so setAdapter can call it directly.
	 */
	private OnPageChangeListener mPageChangeListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewPager keeps its scroller private, so ours, with ViewPager's own interpolator, is put
		// in its place; setScrollDurationFactor then scales the paging scrolls.
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			mScroller = new ScrollerCustomDuration(context, (Interpolator) interpolator.get(null));
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, mScroller);
		} catch (Exception e) {
			// If reflection fails, the default scroller stays in place and mScroller remains null.
			e.printStackTrace();
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mPageChangeListener = listener;
		super.setOnPageChangeListener(listener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Fires only when item 0 is current after the adapter is set and a listener was registered
		// beforehand.
		if (getCurrentItem() == 0 && mPageChangeListener != null) {
			mPageChangeListener.onPageSelected(0);
			Log.d(TAG, "Manual Call setOnPageSelected(0)");
		}
	}
        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
        }
        @Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	/**
	 * Requires the reflective swap in the constructor to have succeeded, since it calls mScroller
	 * directly.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		mScroller.setScrollDurationFactor(scrollFactor);
	}
       
}
