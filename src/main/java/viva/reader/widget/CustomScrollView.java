/*
 * Extends ScrollView so that an OnScrollChangedListener hears about two things: vertical scroll
 * changes, and finger drags of more than 10 pixels. onLayout records how far the single child
 * overflows the view's height. Each touch first passes through onTouchEventCoustomS, which tracks
 * the last reported finger Y, and then reaches normal ScrollView handling. Drag reports are
 * suppressed while the view sits at the top with a child at least as tall as itself.
 */
package viva.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import viva.reader.util.Log;

public class CustomScrollView extends ScrollView
{
    OnScrollChangedListener mScrollListener;

    /**
     * Y of the last reported drag point, or 0 when no gesture is being tracked; 0 is also treated
     * as "no previous point".
     */
    private float mLastTouchY = 0F;
    private boolean mScrolling = false;
    private boolean mAtTopBoundary = false;

    View mChild = null;
    private CustomWebView mWebView = null;
    private int mChildOverflow = 0;

    @SuppressLint("NewApi")
	public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Over-scroll modes exist only from API level 9; the glow at the edges is disabled.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollListener = listener;
    }

    public void setWebView(CustomWebView view) {
        mWebView = view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mChild = getChildAt(0);
        if (mChild != null) {
            // Positive when the child is taller than this view. For example, a child of 800 in a
            // view of 1000 gives -200, meaning the content fits without scrolling.
            mChildOverflow = mChild.getHeight() - getHeight();
            if (mWebView != null && mChildOverflow < 0) {
            }
        }
        Log.d("","");
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
         // The custom tracking runs before the parent's scrolling, and the parent's result is what
         // gets returned.
         onTouchEventCoustomS(ev, ev.getY());
         return super.onTouchEvent(ev);
   }

    public void onTouchEventCoustomS(MotionEvent ev, float y) {
    	switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                mLastTouchY = 0F;
                break;
            case MotionEvent.ACTION_MOVE:

                // At the top with overflowing content the drag belongs to the scroll itself and is
                // not reported; when the content fits, drags at the top are still reported.
                if (getScrollY() <= 0) {
                    if (mChildOverflow < 0) {
                        mAtTopBoundary = false;
                    } else {
                        mAtTopBoundary = true;
                    }
                } else {
                    mAtTopBoundary = false;
                }
                // The baseline moves only once a drag passes 10 pixels. Down at 300, then a move
                // to 305, reports nothing; a move to 315 reports 300 to 315 and makes 315 the new
                // baseline.
                if (mScrollListener != null && !mAtTopBoundary && Math.abs(y - mLastTouchY) > 10) {
                    // With no baseline (0, for example after an up), the point only becomes the
                    // baseline and nothing is reported.
                    if(mLastTouchY != 0f){
                        mScrollListener.onTouchScrollChanged(0, (int) mLastTouchY, 0, (int) y);
                    }
                    mLastTouchY = y;
                }

                break;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only changes whose vertical distance is larger than their horizontal distance count as
        // scrolling and reach the listener.
        mScrolling = (Math.abs(t - oldt) > Math.abs(l - oldl));
        if (mScrolling && mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
    
    public interface OnScrollChangedListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
        public void onTouchScrollChanged(int l, int t, int oldl, int oldt);
    }

}
