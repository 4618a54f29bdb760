/*
 * Stacks its children vertically and scrolls the stack itself, working together with the article
 * web view it finds by the id fragment_content. Touch interception decides on each move whether
 * this view or the web view handles the drag, based mainly on the reachedBottom flag. Outside code
 * sets that flag through setReachedBottom, and the intercept also sets it when the web page fits
 * its view. Measuring records the full stack height, whose excess over this view's own height is
 * the scroll range that moveBy and fling clamp to. A fling runs on an OverScroller through
 * computeScroll, and when it returns to the top, half its velocity is handed to the web view.
 */
package viva.reader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import viva.reader.R;
import viva.reader.app.VivaApplication;

public class CustomArticleScrollView extends ViewGroup {
  /**
   * A gravity of -1 means unset, and onLayout then uses top-left.
   */
  public static class LayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = -1;

    public LayoutParams(int width, int height) {
      this(width, height, -1);
    }

    public LayoutParams(int width, int height, int gravity) {
      super(width, height);
      this.gravity = gravity;
    }

    public LayoutParams(Context c, AttributeSet attrs) {
       super(c, attrs);

       TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SlideGroup);
       this.gravity = a.getInt(0, -1);
       a.recycle();

    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }
  }

  /**
   * Reset on every intercepted move, so comparisons against it measure movement since the last
   * event, not since the finger went down.
   */
  private float initialTouchY=0;
  private float lastTouchY;
  CustomArticleWebView webView;
  private int mScrollYtop=0;
  private int mScrollYbottom=0;
  /**
   * The largest scroll offset: stacked content height minus this view's measured height. Both
   * moveBy and the fling bound use it.
   */
  private int nScrollYbottom=0;
  /**
   * Makes the first measure pass scroll to mScrollYtop once.
   */
  private Boolean pendingRestore = true;
  private int activePointerId;
  private VelocityTracker velocityTracker;
  private int maxFlingVelocity;
  private int minFlingVelocity;
  private OverScroller scroller;

  /**
   * Whether the web view is treated as scrolled to its end; it gates interception, scrolling on
   * move and fling.
   */
  boolean reachedBottom;
  private boolean flinging=false;
  private int contentWidth, contentHeight;

  private boolean scrollerRunning=false;
  private boolean dragging;

  /**
   * Text size work is posted here; the field is set to null on detach.
   */
  Handler handler = new Handler();
  private int flingVelocity=0;
  private Context context;

  /**
   * textSize starts at 0, not -1, so the first broadcast posts work unless its value is 0; a
   * missing extra reads as 9.
   */
  class TextSizeReceiver extends BroadcastReceiver
  {
    int textSize;
    Runnable task;
    CustomArticleScrollView owner;
    private boolean larger;
    @Override
    public void onReceive(Context context, Intent intent)
    {

      int value = intent.getIntExtra("textsize", 9);
      // larger compares with the previous size, so it is computed before textSize is replaced.
      if(value > textSize)
        larger = true;
      else
        larger= false;
      // A repeated value posts nothing; only a change builds a FontSizeRunnable for this receiver
      // and runs it on the owner's handler.
      if (textSize == -1 || textSize != value) {
        textSize = value;
        FontSizeRunnable fs = new FontSizeRunnable(this);
        owner.handler.post(fs);
      }
    }
  }

  private IntentFilter textSizeFilter = new IntentFilter(
          "broadcast.action.textsize.changed");
  private TextSizeReceiver textSizeReceiver;
  private int viewportHeight;

  public CustomArticleScrollView(Context context) {
    super(context);

    this.context= context;

    initScroller(null,0);
  }

  public CustomArticleScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;

    initScroller(attrs,0);
  }

  public CustomArticleScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.context = context;

    initScroller(attrs, defStyle);
  }

  private void initScroller(AttributeSet attrs, int defStyle) {
    scroller = new OverScroller(getContext());
    maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    // The screen height from the app config serves until the first measure replaces it with this
    // view's own height.
    viewportHeight = VivaApplication.config.getHeight();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int parentLeft = getPaddingLeft();
    final int parentRight = r - l - getPaddingRight();
    final int parentTop = getPaddingTop();
    // height tracks the bottom of the last placed child, so each child starts below the previous
    // one plus the margins.
    int height = parentTop;
    final int cCount = getChildCount();

    for (int i = 0; i < cCount; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        // The page's params may be its activity's (RelativeLayout's, for a video article): only
        // their margins are read then.
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int length = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        int childLeft;
        int childTop;
        int gravity = lp instanceof LayoutParams ? ((LayoutParams) lp).gravity : -1;
        if (gravity == -1) {
          gravity = Gravity.TOP | Gravity.LEFT;
        }
        childTop = height + lp.topMargin;
        // Example of centering: padding 0, width 300 and a 100-wide child with no margins give a
        // left edge of 100.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
          case Gravity.CENTER_HORIZONTAL:
            childLeft = parentLeft + (parentRight - parentLeft - length) / 2 + lp.leftMargin - lp.rightMargin;
            break;
          case Gravity.RIGHT:
            childLeft = parentRight - length - lp.rightMargin;
            break;
          case Gravity.LEFT:
          default:
            childLeft = parentLeft + lp.leftMargin;
        }
        child.layout(childLeft, childTop, childLeft + length, childTop
                + childHeight);
        height = childTop + childHeight + lp.bottomMargin;
      }
    }
  }
@Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The touch and scroll code uses webView without null checks, so a child of this type with
    // this id must exist.
    webView = (CustomArticleWebView) findViewById(R.id.fragment_content);
    textSizeReceiver = new TextSizeReceiver();
    textSizeReceiver.owner = this;
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(textSizeReceiver, textSizeFilter);
  }

  public int getScrollYTop(){
    return this.mScrollYtop;
  }
  public int getScrollYButtom(){
    return this.mScrollYbottom;
  }

  /**
   * Top bound for fling: scrolling never goes above 0.
   */
  public int getNScrollYTop(){
    return 0;
  }
  public int getNScrollYButtom(){
    return this.nScrollYbottom;
  }
  /**
   * AT_MOST and EXACTLY both yield the spec size, and UNSPECIFIED yields 0.
   */
  public int measureWidth(int measureSpec) {
    int resultWidth = 0;

    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case MeasureSpec.EXACTLY:
        resultWidth = specSize;
        break;
      case MeasureSpec.AT_MOST:
        resultWidth = specSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        resultWidth = 0;
        break;
    }
    return resultWidth;
  }
  public int measureHeight(int measureSpec) {
    int resultHeight = 0;

    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case MeasureSpec.EXACTLY:
        resultHeight = specSize;
        break;
      case MeasureSpec.AT_MOST:
        resultHeight = specSize;
        break;
      case MeasureSpec.UNSPECIFIED:
        resultHeight = 0;
        break;
    }
    return resultHeight;
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureHeight(heightMeasureSpec);
    contentWidth = contentHeight = 0;
    int cCount = getChildCount();
    for (int i = 0; i < cCount; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Every visible child is first measured against this view's specs, with its margins; the
        // web view keeps that result.
        measureChildWithMargins(child, widthMeasureSpec, 0,
                heightMeasureSpec, 0);
        if(child == webView){
          contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
          contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }else{
          // Other children are measured again with a height of at most viewportHeight, and this
          // second result is the one counted.
          measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewportHeight, MeasureSpec.AT_MOST));

          contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
          contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
      }
          }
    contentWidth += getPaddingLeft() + getPaddingRight();
    contentHeight += getPaddingTop() + getPaddingBottom();

    contentWidth = Math.max(contentWidth, getSuggestedMinimumWidth());
    contentHeight = Math.max(contentHeight, getSuggestedMinimumHeight());

    // The measured height is bounded by the spec while contentHeight keeps the full stack.
    // Example: a stack 2400 high in an 1800 view leaves a scroll range of 600.
    setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
            resolveSize(contentHeight, heightMeasureSpec));

    mScrollYbottom=contentHeight-getMeasuredHeight()-mScrollYtop;
    nScrollYbottom = contentHeight - getMeasuredHeight();
    viewportHeight = getMeasuredHeight();
    // The scroll is restored here because only now is the scroll range known; the flag makes it
    // happen once per view.
    if(pendingRestore) {
      scrollTo(0, mScrollYtop);
      pendingRestore=false;
    }

  }
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(
          ViewGroup.LayoutParams lp) {
    return new ViewGroup.LayoutParams(lp);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

    // Reset handling of this event stream.
    final int action = ev.getActionMasked();

    // get the initial touch point so that we can work out the direction of
    // movement
    // also sanity check that we haven't received some kind of erroneous
    // touch event stream
    if (action == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
      return false;
    }

    // Reset for each event, so only the current event decides whether the gesture is taken.
    dragging = false;
    switch (action) {

      case MotionEvent.ACTION_DOWN:
        // A down while a fling is still running is taken so the finger can catch it, unless the
        // view is at the top and the page is not at its end.
        dragging = !(scroller.isFinished());
        activePointerId = ev.getPointerId(0);
        initialTouchY = ev.getY();
        lastTouchY = ev.getY();
        flinging = false;
        flingVelocity = 0;
        if (!(reachedBottom) && getScrollY() == 0)
          dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Both halves of this test reduce to a move under 5 pixels, which is never taken, wherever
        // the finger is.
        final float ydiff = ev.getY() - initialTouchY;
        if ((!isViewTouched(webView, ev) && Math.abs(ydiff) < 5)
                || (isViewTouched(webView, ev) && Math.abs(ydiff) < 5)) {
          dragging = false;
        } else {
          // The page's drawn height is its content height times the zoom scale.
          int newcontentHeight = (int) (webView.getContentHeight() * webView
                  .getScale());
          // Within 5 pixels of the web view's height the page fits, so it counts as at its end and
          // the drag is taken. Otherwise: scrolled with the page not at its end, the web view
          // handles it; scrolled with the page at its end, this view takes it; at the top with the
          // page at its end, only an upward finger move is taken.
          if (newcontentHeight - 5 <= webView.getHeight()) {
            reachedBottom = true;
            dragging = true;
          } else if (!(reachedBottom) && getScrollY() > 0) {
            dragging = false;
          } else if (getScrollY() > 0 && reachedBottom) {
            dragging = true;
          } else if (getScrollY() == 0 && reachedBottom) {
            final float scrolldiff = ev.getY() - initialTouchY;
            // Example: at scroll 0 with the page at its end, a finger moving from 500 to 490 gives
            // -10, so this view takes the drag and scrolls further down the stack.
            if (scrolldiff < 0) {
              dragging = true;
            } else if (scrolldiff > 0) {
              dragging = false;
            }
          } else if (getScrollY() == 0 && !(reachedBottom)) {
            dragging = false;
          } else {
            dragging = true;
          }
        }

        initialTouchY = ev.getY();
        if (dragging) {
          activePointerId = ev.getPointerId(0);
          lastTouchY = ev.getY();
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The tracker is released when the gesture ends here; onTouchEvent obtains a new one on
        // its next event.
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;

        }
    return dragging;
  }

  /**
   * Switches to another pointer when the active pointer is lifted
   */
  private void onSecondaryPointerUp(MotionEvent ev) {
    final int pointerIndex = ev.getActionIndex();
    final int pointerId = ev.getPointerId(pointerIndex);
    if (activePointerId == pointerId) {
      // Pick a new pointer to pick up the slack.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      activePointerId = ev.getPointerId(newPointerIndex);
      lastTouchY = ev.getY(newPointerIndex);

      // Make sure our velocity tracker knows we lifted the original
      // pointer
      if (velocityTracker != null) {
        velocityTracker.clear();
      }
    }
  }

  /**
   * Returns true for every event, so this view keeps each gesture that reaches it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {

    final int action = ev.getActionMasked();

    // The tracker is obtained lazily because the end of a gesture releases it; every event is fed
    // to it.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        activePointerId = ev.getPointerId(0);
        lastTouchY = ev.getY();
        // A touch stops a running fling so the content holds still under the finger.
        if (!(scroller.isFinished())) {
          scroller.abortAnimation();
        }
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        int newcontentHeight = (int) (webView.getContentHeight() * webView
                .getScale());
        // Scrolls only when there is something to scroll: the page is at its end and taller than
        // the viewport, the stack is taller than the viewport, or the view is already scrolled.
        if ((reachedBottom && newcontentHeight > viewportHeight)
                || (contentHeight > viewportHeight) || getScrollY() > 0) {
          final int pointerIndex = ev.findPointerIndex(activePointerId);
          final float y = ev.getY(pointerIndex);
          // An upward finger movement gives a positive delta. Example: a move from 500 to 480
          // scrolls down by 20, before moveBy clamps it.
          final int deltaY = (int) (lastTouchY - y);
          moveBy(0, deltaY);
          lastTouchY = y;
        }
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (activePointerId == pointerId) {
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = ev.getPointerId(newPointerIndex);
          lastTouchY = ev.getY(newPointerIndex);
          if (velocityTracker != null) {
            velocityTracker.clear();
          }
        }
        break;
      }

      case MotionEvent.ACTION_UP: {
        // Velocity is in pixels per second, capped at the maximum fling speed, and negated so that
        // an upward finger gives a positive scroll velocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        final float velocityX = -velocityTracker
                .getXVelocity(activePointerId);
        final float velocityY = -velocityTracker
                .getYVelocity(activePointerId);
        fling(velocityX, velocityY);
        // Reset the velocity tracker back to its initial state.
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      }
    }
    return true;
  }

//checks whether the event lies within the view's bounds on screen
  private boolean isViewTouched(View view, MotionEvent event){
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int left = location[0];
    int top = location[1];
    int right = left + view.getWidth();
    int bottom = top + view.getHeight();
    if (event.getX() < left || event.getX() > right || event.getY() < top
            || event.getY() > bottom)
      return false;
    else
      return true;

  }

  //scrolls vertically, clamped to the scrollable range of this view
  public void moveBy(int deltaX, int deltaY) {
    int currentScrollY = getScrollY();

    // Example: with a range of 600, a delta of 80 at 550 becomes 50, and a delta of -150 at 100
    // becomes -100, so each lands exactly on its bound.
    if (deltaY < 0) {
      if (currentScrollY + deltaY <= 0)
        deltaY = -currentScrollY;
    }
    if (deltaY > 0) {
      if (currentScrollY + deltaY > getNScrollYButtom())
        deltaY = getNScrollYButtom() - currentScrollY;
    }

    scrollBy(0, deltaY);
  }

  //handles the delivered velocity tracker values (currently only Y value)
  private void fling(float velocityX, float velocityY) {
    int currentscrollYY=getScrollY();
    int buttomscrollYY=getScrollYButtom();
    // Slow releases do nothing. A fling starts only when there is scroll range and the page is at
    // its end; it runs at 1.2 times the release speed and is bounded to 0 through the scroll
    // range.
    if (Math.abs(velocityY) >= minFlingVelocity) {
      if (buttomscrollYY > 0 && reachedBottom){
        scroller.fling(0, currentscrollYY, 0, (int) (velocityY*1.2f) , 0, 0, getNScrollYTop(),
                getNScrollYButtom());
        // invalidate makes the next draw call computeScroll, which drives the fling.
        invalidate();
        flinging=true;
        // The speed is kept so it can be passed on to the web view if the fling returns to the
        // top.
        flingVelocity= (int)velocityY;
      }
    }

  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override
  public void computeScroll() {
    // Each frame advances the scroller and, while it runs, scrolls to its position and asks for
    // another frame.
    scrollerRunning = scroller.computeScrollOffset();
    if(scrollerRunning) {
      scrollTo(0, scroller.getCurrY());
      postInvalidate();

      // When the fling reaches the top, half its speed goes to the web view so the page keeps
      // moving; clearing flinging makes this happen once.
      if (scroller.getCurrY() == 0 && flinging ) {
        webView.flingScroll(0,(int) (flingVelocity*0.5));
        flinging=false;
        flingVelocity = 0;
      }
    } else {
      if (flinging && getScrollY() <= 0 && Math.abs(flingVelocity) > 1000) {
      }
      // Once the scroller stops, the fling state is cleared.
      flinging = false;
      flingVelocity = 0;

    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pairs with the registration in onFinishInflate; the children are removed as well.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(textSizeReceiver);
    handler=null;
    textSizeReceiver = null;
    removeAllViews();
  }
  /**
   * Outside code reports here whether the web page has been scrolled to its end.
   */
  public void setReachedBottom(boolean reachedBottom){
    this.reachedBottom = reachedBottom;
  }

}
