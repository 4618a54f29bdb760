/*
 * Expandable list whose own onDraw runs only on its first draw pass. It stops intercepting touch
 * events while the shared InterestConfig.isMove flag is set.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import viva.reader.app.InterestConfig;

public class AllTagExpandListView extends ExpandableListView{

	private boolean hasDrawn = false;  
	  
	public AllTagExpandListView(Context context) {  
	    super(context);  
	}  
	  
	public AllTagExpandListView(Context context, AttributeSet attrs) {  
	    super(context, attrs); 
	    hasDrawn = false; 
	}  
	  
	public AllTagExpandListView(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	}  
	  
	/** 
	 * 每次重绘之前都会调用这个方法,这里只绘制第一次
	 */  
	@Override  
	protected void onDraw(Canvas canvas) {  
	    // hasDrawn is never reset, so every later onDraw on this instance skips super.onDraw.
	    if(!hasDrawn) {  
	        super.onDraw(canvas);  
	        hasDrawn = true;  
	    }  
	}  
	  
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {  
		// While isMove is true it never intercepts, so touches go on to the child views.
		return InterestConfig.isMove ? false : super.onInterceptTouchEvent(ev);  
	}  
	  
	/** 
	 * 子view获取宽高之后开调用该方法
	 */  
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) {  
	    super.onLayout(changed, l, t, r, b);  
	}  
}
