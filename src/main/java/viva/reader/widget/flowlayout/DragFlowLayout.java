/*
 * Extends the flow layout so a long press on a labelled child starts a drag: the child is hidden,
 * a scaled bitmap of it floats in a separate window that follows the finger, and as the finger
 * crosses other children the adapter exchanges items so the hidden slot moves along.
 * dispatchTouchEvent records the press and schedules longPressRunnable; once it fires,
 * onTouchEvent owns the gesture, calling trySwap on moves and dropAt on release. Drag state lives
 * in shared fields set at each press, and progress is reported through focusListener,
 * InterestConfig's static fields and its handler.
 */
package viva.reader.widget.flowlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import viva.reader.R;
import viva.reader.app.InterestConfig;
import viva.reader.app.VivaApplication;
import viva.reader.widget.IListener.IGotFocusListener;

/**
 * 支持拖动的FlowLayout
 *
 */
public class DragFlowLayout extends FlowLayout {

	/**
	 * 是否可拖动
	 */
	private boolean draggable = true;
	/**
	 * 是否处于拖动中
	 */
	boolean dragging = false;
	/**
	 * 顺延长按时间
	 */
	private long dragDelayMs = 600;
	/**
	 * 被拖动的view
	 */
	private View dragView = null;
	/**
	 * 已拖动到位置
	 */
	int dragIndex;
	/**
	 * 拖动到位置
	 */
	private int dropIndex;
	/**
	 * 起始位置X，相对本view
	 */
	int downX;
	/**
	 * 起始位置Y，相对本view
	 */
	int downY;
	/**
	 * Last touch point during a drag, relative to this layout; used to look up the child under the
	 * finger.
	 */
	private int moveX;
	private int moveY;
	/**
	 * 相对被拖动view（按下位置）
	 */
	private int offsetX;
	/**
	 * 相对被拖动view（按下位置）
	 */
	private int offsetY;
	/**
	 * 相对整个屏幕
	 */
	private int rawOffsetX;
	/**
	 * 相对整个屏幕
	 */
	private int rawOffsetY;
	/**
	 * Copy of the dragged child's drawing cache, shown by dragImage while the drag lasts.
	 */
	Bitmap dragBitmap;
	private ImageView dragImage;
	ImageView insertIcon;
	ImageView deleteIcon;
	/**
	 * The floating image lives in its own window; dragParams holds its screen position and size
	 * and is reused by moveDragImage.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	/**
	 * 状态栏高度
	 */
	private int statusBarHeight;
	TextView itemText;
	/**
	 * 自动滚动临界值
	 */
	private int scrollLimit;
	/**
	 * Cached bottom edge of this layout on screen; -1 means not yet computed, see getYOnScreen.
	 */
	private int screenY = -1;
	/**
	 * 没有移动效果的item个数
	 */
	private int noSwapNum = 0;
	
	int noMoveItems = 1;

	/**
	 * 是否处于编辑状态
	 */
	public boolean isEdite;
	/**
	 * 拖动标志
	 */
	boolean dragStarted = false;

	/**
	 * When true at release, the final dragIndex is sent to InterestConfig's handler.
	 */
	private boolean sortChanged = false;


	/**
	 * The floating image is 1.2 times the child's size, so a 100 by 40 pixel child floats at 120
	 * by 48.
	 */
	private double scaleFactor = 1.2;

	private Handler handler;

	/**
	 * Called with 1 when a drag starts and 2 when it ends; both calls assume it was set through
	 * setFocusListener first.
	 */
	IGotFocusListener focusListener;


	public DragFlowLayout(Context context) {
		this(context, null);
	}

	public DragFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Receives the delayed message 1 sent at the end of every drag.
		handler = new DragHandler(this);
		TypedArray a = context.obtainStyledAttributes(attrs,

		R.styleable.TagFlowLayout);
		// Attribute index 0 of the TagFlowLayout styleable controls dragging and defaults to true.
		this.draggable = a.getBoolean(0,
				true);
		a.recycle();

		if (draggable) {
			setClickable(true);
		}
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Needs an Activity context, because getStatusBarHeight casts it.
		statusBarHeight = getStatusBarHeight(context);

	}

	public DragFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 调整子view显示状态
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				if (child.getVisibility() == View.GONE) {
					child.setVisibility(View.GONE);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {


			case MotionEvent.ACTION_DOWN:
				dragging = false;
				// 相对本组件
				downX = (int) ev.getX();
				downY = (int) ev.getY();

				// dragIndex is -1 when the press is not on a child; then no drag can start and
				// onTouchEvent defers to the superclass.
				dragIndex = getChildIndex(findChild(downX,
						downY));
				if (dragIndex == -1) {
					return super.dispatchTouchEvent(ev);
				}else{
					dragView=findChild(downX, downY);
					// offsetX and offsetY are where the finger sits inside the child; rawOffsetX
					// and rawOffsetY are the layout's screen origin, e.g. raw y 300 minus local y
					// 100 gives 200.
					offsetY = downY - dragView.getTop();
					offsetX = downX - dragView.getLeft();
					rawOffsetY = (int) (ev.getRawY() - downY);
					rawOffsetX = (int) (ev.getRawX() - downX);
					screenY = getYOnScreen();
					scrollLimit = this.getHeight() * 3 / 4;
					itemText = (TextView) dragView.findViewById(R.id.tv_interest_item);
					insertIcon = (ImageView) dragView.findViewById(R.id.iv_insert_redmine);
					deleteIcon = (ImageView) dragView.findViewById(R.id.interest_del_iv);
					// Only children with non-empty label text can be dragged; empty slots never
					// schedule the long press.
					if (itemText != null&&!TextUtils.isEmpty(itemText.getText().toString())) {
						// The press must last 300 ms in edit mode and 600 ms otherwise, per
						// getDragResponseMS.
						handler.postDelayed(longPressRunnable, getDragResponseMS());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				handler.removeCallbacks(longPressRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				// Leaving the pressed child before the delay ends cancels the pending drag start,
				// so a swipe does not become a drag.
				if (dragView != findChild((int) ev.getX(),
						(int) ev.getY())) {
					handler.removeCallbacks(longPressRunnable);
				}
				break;
		}
		// Every action still goes through normal dispatch after the drag bookkeeping above.
		return super.dispatchTouchEvent(ev);
	}
	
	public long getDragResponseMS() {
		return isEdite?300:dragDelayMs;
	}
	
	public boolean isMore(TextView textView) {
		return textView.getText().toString().equals(getContext().getString(R.string.interest_more));
	}

	public void setFocusListener(IGotFocusListener e) {
		focusListener=e;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果不处于拖动状态就调用父类方法
		if (!dragStarted || dragImage == null || dragIndex == -1) {
			return super.onTouchEvent(event);
		}
		// Local coordinates pick the child under the finger; raw screen coordinates move the
		// floating window.
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:


                // Static flag telling other code a drag move is under way; cleared on down, up and
                // cancel.
                InterestConfig.isMove = true;
                moveDragImage((int) event.getRawX(), (int) event.getRawY());
				moveX=(int)event.getX();
				moveY=(int)event.getY();

				if(dragging){
					handleDragMove(eventX, eventY);
				}
                View view = findChild(moveX,
                        moveY);
                int index = getChildIndex(view);
				break;
			case MotionEvent.ACTION_DOWN:
				dragging = false;
				InterestConfig.isMove = false;
		        dragStarted = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				InterestConfig.isMove = false;
				dragStarted = false;
				deleteIcon.setVisibility(GONE);
				// Removes the floating window and redraws the adapter with the drop item shown.
				dropAt(eventX, eventY);
				requestDisallowInterceptTouchEvent(false);
				focusListener.OnGotFocusListener(2);
                if (sortChanged) {
                   // Message what 5 carries the final dragIndex in arg1.
                   Message msg = Message.obtain();
                   msg.arg1 = dragIndex;
                   msg.what = 5;
                   InterestConfig.mHandler.sendMessage(msg);
                }
				// Message 1 reaches the DragHandler 500 ms later.
				handler.sendEmptyMessageDelayed(1,500);
				if(event.getAction() == MotionEvent.ACTION_UP){
					// A copy is kept in the inherited mMotionEvent field, since the framework may
					// recycle the original event.
					mMotionEvent = MotionEvent.obtain(event);
				}
				break;
		}
		// Once a drag is active every event is consumed here, so the superclass never handles the
		// gesture.
		return true;
	}

	/**
	 * 移动拖拽影像
	 */
	private void moveDragImage(int eventRX, int eventRY) {
		// Centres the image on the finger horizontally and places it just above: rawX 400 with
		// width 120 gives x 340, rawY 900 with height 48 gives y 852. Nothing moves when the child
		// has no insert icon.
		if (insertIcon != null) {
			dragParams.alpha = 1f;
			dragParams.x =  eventRX - dragParams.width / 2;
			dragParams.y = eventRY - dragParams.height;
			windowManager.updateViewLayout(dragImage, dragParams);
		}
	}

	/**
	 * 拖动到位置
	 */
	private void dropAt(int eventX, int eventY) {
		removeDragImage();
		// The items were already rearranged by trySwap during the move; this only records the slot
		// under the release point.
		dropIndex = getChildIndex(findChild(eventX,
				eventY));
		((FlowItemAdapter) mTagAdapter).setShowDropItem(true);
		mTagAdapter.notifyDataChanged();
	}

	/***
	 * 处理移动
	 */
	private void handleDragMove(int x, int y) {
		trySwap(x, y);

	}

	/**
	 * 尝试交换位置
	 */
	private synchronized void trySwap(int x, int y) {

		// A target is rejected at or below noSwapNum, at the current slot, or off any child; with
		// noSwapNum 0 the first child is never displaced.
		dropIndex = getChildIndex(findChild(x,
				y));
		if (dropIndex <= noSwapNum || dropIndex == dragIndex || dropIndex == -1){ // 没交换
			return;
		}else{
			// The target child needs a non-empty label that is not the interest_more text, so
			// empty slots and that item stay put.
			if(dropIndex<getChildCount()){
				View childAt = getChildAt(dropIndex);
        if(childAt==null){
          return;
        }
				TextView itemText = (TextView) childAt.findViewById(R.id.tv_interest_item);
				if (itemText == null||TextUtils.isEmpty(itemText.getText().toString())) {
					return;
				}
				if (isMore(itemText)) {
					return;
				}
			}else if(getChildCount()>=36){
				if (dropIndex==getChildCount()) {
					return;
				}else if (dropIndex == getChildCount()-1) {
					View childAt = getChildAt(34);
          if(childAt==null){
            return;
          }
					TextView  itemText  = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}
				}else if (dropIndex == getChildCount()-2) {
					View childAt = getChildAt(33);
          if(childAt==null){
            return;
          }
					TextView itemText = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}	
				}else if (dropIndex == getChildCount()-3) {
					View childAt = getChildAt(32);
          if(childAt==null){
            return;
          }
					TextView itemText = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}
				}
			
			}else if(getChildCount()<=32){
				// A target equal to the child count is not a child, so no swap happens.
				if (dropIndex==getChildCount()) {
					return;
				}else if (dropIndex == getChildCount()-1) {
					View childAt = getChildAt(30);
          if(childAt==null){
            return;
          }
					TextView  itemText  = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}
				}else if (dropIndex == getChildCount()-2) {
					View childAt = getChildAt(29);
          if(childAt==null){
            return;
          }
					TextView itemText = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}		
					
				}else if (dropIndex == getChildCount()-3) {
					View childAt = getChildAt(28);
          if(childAt==null){
            return;
          }
					TextView itemText = (TextView) childAt.findViewById(R.id.tv_interest_item);	
          if(itemText==null){
            return;
          }
					if (itemText != null&&TextUtils.isEmpty(itemText.getText().toString())) {
						return;
					}
					if (isMore(itemText)) {
						return;
					}
				}
			}
			
		}

		// Registered before the swap so it runs before the next frame drawn after the adapter
		// changes.
		ViewTreeObserver obs = getViewTreeObserver();
		// 获取布局后的观察者
		obs.addOnPreDrawListener(new DragPreDrawListener(this, obs));

	// App version codes above 10 go through onMove, older ones swap inline; both exchange the
	// adapter items and make the target the new dragIndex, so the next move compares against it.
	if(VivaApplication.getVersionCode(VivaApplication.getAppContext()) > 10){
            onMove(dropIndex);
	} else
	{
            InterestConfig.holdPosition = dropIndex;
			((FlowItemAdapter) mTagAdapter).exchange(dragIndex,dropIndex);
			dragIndex=dropIndex;
	}
	}

	/**
	 * Exchanges the dragged item with slot to and records it as holdPosition and the new
	 * dragIndex, applying the same rejections as trySwap. For example, dragIndex 3 and to 5 call
	 * exchange(3, 5) and leave dragIndex at 5.
	 */
	public void onMove(int to){
		int from=dragIndex;
		if(to>noSwapNum&&to!=-1&&to!=dragIndex){
			dropIndex = to;
			boolean change=true;
			if (from!=dropIndex&&from==dragIndex) { 
			}else{
				change=false;
			}
			change=from-dropIndex!=0?true:false;
			if(change){
					InterestConfig.holdPosition = to;
					((FlowItemAdapter) mTagAdapter).exchange(dragIndex,to);
					dragIndex=to;
				if(to!=dragIndex){
					ViewGroup lastView=(ViewGroup)getChildAt(dragIndex);
					lastView.setVisibility(View.INVISIBLE);
				}
					
			}
	} 
}

	/**
	 * 设置不可移动的item的个数
	 */
	public void setmItemNoMove(int mItemNoMove) {
		noMoveItems=mItemNoMove;
	}


	/**
	 * 显示拖拽影像
	 */
	final synchronized void showDragImage(Bitmap bm, int eventX, int eventY) {
		// Any previous floating image is removed first, so at most one exists.
		removeDragImage();
		dragParams = new WindowManager.LayoutParams();
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;// gravity为左上角
		// This is the child's left edge on screen: a press at 100 in the layout, 20 into the
		// child, with the layout at screen x 50, gives 130. The y value also has the status bar
		// height subtracted.
		dragParams.x = eventX - offsetX + rawOffsetX;
		dragParams.y = eventY - offsetY + rawOffsetY - statusBarHeight;
		dragParams.alpha = 1f;// 设置透明度
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = (int) (scaleFactor * bm.getWidth());
		dragParams.height = (int) (scaleFactor * bm.getHeight());
		// The floating window takes neither focus nor touches, so the gesture stays with this
		// layout.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bm); // 显示出子View
		windowManager.addView(dragImage, dragParams);
	}

	/**
	 * 获取设备状态栏高度
	 */
	private static int getStatusBarHeight(Context context) {
		// Reads the top of the visible display frame; when that is 0 it falls back to the
		// status_bar_height dimension found by reflection, and returns 0 if that lookup throws.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(
						x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 移除拖拽影像
	 */
	public void removeDragImage() {
		// Does nothing when no image is shown; clearing dragImage also makes onTouchEvent defer to
		// the superclass.
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * 顺延长按响应
	 */
	private Runnable longPressRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs only once the press has lasted getDragResponseMS without leaving the child.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
					|| dragView != null && dragView.getVisibility() == VISIBLE) {
				dragStarted = true;
				// 获取view的缓存图，并显示拖动缓存
				dragView.setDrawingCacheEnabled(true);
				Bitmap bm = dragView.getDrawingCache();

				// The cache bitmap is copied because the cache is disabled and destroyed below.
				dragBitmap = Bitmap.createBitmap(bm);
				dragView.setDrawingCacheEnabled(false);
				((ViewGroup) getChildAt(dragIndex)).setVisibility(View.INVISIBLE);
				// In edit mode the item is deselected; otherwise holdPosition records the starting
				// slot. Either way the adapter is redrawn.
				if (isEdite && null != ((FlowItemAdapter) mTagAdapter).getItem(dragIndex)) {
					((FlowItemAdapter) mTagAdapter).getItem(dragIndex).setSelect(false);
					((FlowItemAdapter) mTagAdapter).notifyDataChanged();

				} else {
					InterestConfig.holdPosition = dragIndex;
					((FlowItemAdapter) mTagAdapter).notifyDataChanged();
				}
				if (null != deleteIcon) {
					deleteIcon.setVisibility(VISIBLE);
				}
				// The image starts over the child's own position, derived from the press point.
				showDragImage(dragBitmap, downX, downY);
				dragView.destroyDrawingCache();
				// From here onTouchEvent calls trySwap on each move.
				dragging = true;
				focusListener.OnGotFocusListener(1);
			}
		}
	};

	/**
	 * 设置不隐藏交换位置的位置个数
	 */

	public void setNoSwapNum(int noSwapNum) {
		// Indexes at or below this value are never swap targets; e.g. 2 fixes the first three
		// children.
		this.noSwapNum = noSwapNum;
	}

	public int getYOnScreen() {
		// Computed once and kept while positive; a layout top at 200 with height 800 gives 1000.
		if (screenY <= 0) {
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			int height = this.getHeight();
			screenY = location[1] + height;
		}
		return screenY;
	}

}
