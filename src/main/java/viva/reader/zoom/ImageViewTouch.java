package viva.reader.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import viva.reader.widget.ZoomImageView;

/**
 * Zoomable picture of a paging gallery: a ZoomImageView that keeps the pager from taking over the
 * gesture while two fingers pinch, so a pinch zooms the picture instead of turning the page.
 */
public class ImageViewTouch extends ZoomImageView {

	private ViewPager viewPager;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pager that pages through the pictures; null lets the pager handle every gesture.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					viewPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					viewPager.requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		return super.onTouchEvent(event);
	}
}
