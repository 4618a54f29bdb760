/*
 * A ViewGroup that holds one inflated layout with a timeline button and a seek panel, and slides
 * it sideways by changing its own scrollX. onMeasure measures that child and stores the seek panel
 * width as distance, which is the scrollX of the open state. Touches go through dispatchTouchEvent
 * to a GestureDetector, whose onScroll drags the content. On ACTION_UP after a drag, settleDrawer
 * snaps the content open or closed. Every programmatic move starts the Scroller and calls
 * invalidate. computeScroll then applies each animation frame and notifies the registered
 * callback.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Scroller;

import viva.reader.R;

public class TimeLineDrawer extends ViewGroup implements GestureDetector.OnGestureListener { 

	
	private View contentView;
	private Button timelineButton;
	private View seekView;

	private Scroller scroller;

		private GestureDetector gestureDetector;
	private Context context;
	private boolean isScrolling;
	/**
	 * This is the duration in milliseconds passed to every Scroller.startScroll call.
	 */
	private int animDuration = 500;

	/**
	 * This is set from the seek panel's measured width on every measure pass. It is the scrollX at
	 * which the panel is fully shown.
	 */
	private int distance;

	private int screenWidth;


	private ActionCallback closeAnimationListener;
	
	public void setCloseAnimation(ActionCallback closeAnimationListener){
		this.closeAnimationListener = closeAnimationListener;
	}

	/**
	 * This flag is public and steers both onScroll and settleDrawer. Each show, close and settle
	 * call overwrites it before animating.
	 */
	public boolean isTimelineOpen = false;

	public TimeLineDrawer(Context context) {
		super(context, null);
		init(context);
	}
	public TimeLineDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TimeLineDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		this.scroller = new Scroller(context);
		// The layout is inflated without a parent and added as the only child. onLayout and
		// onMeasure rely on this when they use getChildAt(0).
		this.contentView = LayoutInflater.from(context).inflate(R.layout.drager_layout, null, false);
		this.timelineButton = (Button)contentView.findViewById(R.id.drager_layout_timeline_button);
		this.seekView = contentView.findViewById(R.id.drager_layout_time_seek);

		gestureDetector = new GestureDetector(context, this);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		addView(contentView);
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View contentView = getChildAt(0);
		int contentLeft = screenWidth - timelineButton.getMeasuredWidth();
		int contentRight = screenWidth + seekView.getMeasuredWidth();
		// The right edge works out to screenWidth + seek width, so the child is exactly the button
		// plus the panel. With screen 1080, button 120 and seek 600, it spans 960 to 1680.
		// Scrolling to 600 moves it to 360 to 1080 on screen.
		contentView.layout(contentLeft, t, contentRight - timelineButton.getMeasuredWidth() + timelineButton.getMeasuredWidth(), b);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		View contentView = getChildAt(0);
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
		setDistance(seekView.getMeasuredWidth());

	}

	@Override
	public void computeScroll() {
		// The listener fires on every animation frame of any Scroller run, including openings, not
		// only when a close finishes.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if(null!= closeAnimationListener)closeAnimationListener.onAction();

		}
	}

	public void showTimeLine(){

		isTimelineOpen = true; 
		// The end point is the seek panel width whatever the start. From scrollX 200 with a 600 px
		// panel, dx is 400.
		scroller.startScroll(getScrollX(), 0, seekView.getWidth() - getScrollX(), 0, animDuration);
		invalidate();
	}

	public void closeTimeLine(){
		isTimelineOpen = false;
		// The move is relative. It ends at 0 only when it starts from distance.
		scroller.startScroll(getScrollX(), 0, -distance, 0, animDuration);
		invalidate();
	}
	
	public void close_1(){
		isTimelineOpen = false;
		// This ends at scrollX + distance - width. From 600 with a width of 1080, it ends at 120.
		scroller.startScroll(getScrollX(), 0, distance-getWidth(), 0, animDuration);
		invalidate();
	}
	
	public void close_2(){
		isTimelineOpen = false;
		// This shifts the content a whole view width further. From 600 with width 1080, it ends at
		// 1680, which moves the 1680-wide child in the example fully past the left edge.
		scroller.startScroll(getScrollX(), 0, getWidth(), 0, animDuration);
		invalidate();
	}



	public void setButtonTime(String time){
		timelineButton.setText(time);
		invalidate();
	}

	// Snaps the drawer fully closed or fully open after a drag ends
	void settleDrawer(){
		int content_width = seekView.getWidth();

		int offset = content_width + getScrollX();
		Log.d("","----------------------------- <<<<<<"+getScrollX()+"   offset==="+offset+" content_width=="+content_width );
		// A scrollX of -10 or less, or an open drawer dragged below distance, returns to 0
		// (closed). Any other value is above -60 and animates to distance (open).
		if(getScrollX() <= -10 || (isTimelineOpen && getScrollX() < distance)){
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, animDuration);
			isTimelineOpen = false;
			Log.d("","-----------------------------d aaaaaa"+getScrollX());
		}else if (getScrollX()>-60){
			scroller.startScroll(getScrollX(), 0, distance - getScrollX(), 0, animDuration);
			isTimelineOpen = true;
			Log.d("","-----------------------------d bbbbb"+getScrollX());
		}

		// invalidate starts computeScroll, which carries out the scroll chosen above.
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		int scrollX = getScrollX();

		Log.d("","scrollX ===222222"+scrollX+"  distance==="+distance+" distanceX==="+distanceX+" isScrolling =="+isScrolling);
		// A positive distanceX means the finger moved left, and scrollBy with it reveals more of
		// the panel. There is no clamping to distance, so a fast drag can overshoot. settleDrawer
		// corrects this on release.
		if (!isTimelineOpen && distanceX > 0 && scrollX <= distance) {
			Log.d("1","-----------------------------1  scrollX==="+scrollX+" distanceX == "+distanceX+"isTimelineOpen=="+isTimelineOpen+" distance==="+distance);
			isScrolling = true;
			this.scrollBy((int)distanceX, 0);
		}else if(scrollX <= distance && distanceX < 0){
			this.isScrolling = true;
			this.scrollBy((int)distanceX, 0);
			Log.d("1","-----------------------------4  scrollX==="+scrollX+" distanceX == "+distanceX);
		}else if(this.getScrollX()==-this.seekView.getWidth() && isTimelineOpen && distanceX < 0){
			Log.d("1","-----------------------------2");
			this.isScrolling = false;
		}else if(this.getScrollX()>= this.seekView.getWidth() && this.getScrollX()<=0){
			Log.d("1","-----------------------------3");
			this.isScrolling = true;
			this.scrollBy((int)distanceX, 0);
		}

		// The return value is always true. isScrolling records whether a drag actually moved the
		// content.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The release is checked before the event reaches the detector, so the snap uses the flag
		// from the drag that just ended. The event still goes to super, so the child's button
		// receives touches as well.
		if (ev.getAction() == MotionEvent.ACTION_UP && isScrolling) {

			settleDrawer();
			isScrolling = false;
		}
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
