package viva.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.adapter.BookAdapter;
import viva.reader.app.InterestConfig;
import viva.reader.widget.IListener.IGotFocusListener;

/**
 * 可拖动排序的频道格子: a GridView of BookAdapter channels whose items can be reordered by
 * dragging. A long press lifts the item (BookGridViewDragRunnable): a snapshot of it follows the
 * finger in its own window, and each time the finger rests over another item the items between
 * slide one cell over and the adapter exchanges the two (BookGridViewAnimationListener). Near the
 * top or bottom edge the grid scrolls (BookGridViewScrollRunnable). Items up to fixedCount and the
 * "more" item never move.
 */
public class BookGridView extends GridView {

	/**
	 * Long-press delay and the length of one slide.
	 */
	private static final long DRAG_DELAY_MS = 600;
	private static final long SLIDE_MS = 200;

	/**
	 * toString of the slide that ends a move; only its end exchanges the items.
	 */
	String animationName = "";
	int dragPosition = INVALID_POSITION;
	private int dropPosition = INVALID_POSITION;
	boolean animating = false;
	boolean dragging = false;
	/** Set while the grid is in edit mode; the editor clears it when editing ends. */
	public boolean isEdite;
	/**
	 * Positions up to and including this one cannot be dragged or dropped on.
	 */
	int fixedCount = 0;

	TextView dragView;
	View deleteHint;
	Bitmap dragBitmap;
	IGotFocusListener dragListener;

	/**
	 * Touch-down point relative to this view.
	 */
	int downX;
	int downY;
	/**
	 * Latest finger height relative to this view, and the bounds outside which the grid scrolls.
	 */
	int dragY;
	int scrollTop;
	int scrollBottom;

	private int offsetX;
	private int offsetY;
	private int rawOffsetX;
	private int rawOffsetY;

	final Handler handler;
	final Runnable scrollRunnable;
	private final Runnable dragRunnable;

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImage;

	public BookGridView(Context context) {
		this(context, null);
	}

	public BookGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new BookGridViewHandler(this);
		scrollRunnable = new BookGridViewScrollRunnable(this);
		dragRunnable = new BookGridViewDragRunnable(this);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setFocusListener(IGotFocusListener listener) {
		dragListener = listener;
	}

	public boolean isMore(TextView textView) {
		return textView.getText().toString().equals(getContext().getString(R.string.interest_more));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				dragPosition = pointToPosition(downX, downY);
				View item = dragPosition == INVALID_POSITION ? null : getChildAt(dragPosition - getFirstVisiblePosition());
				dragView = item == null ? null : (TextView) item.findViewById(R.id.tv_interest_item);
				// A touch off the items, or on an item without text view, never starts a drag.
				if (dragView != null) {
					deleteHint = item.findViewById(R.id.interest_del_iv);
					if (getAdapter() instanceof BookAdapter) {
						fixedCount = ((BookAdapter) getAdapter()).getNoSwapCount();
					}
					offsetX = downX - item.getLeft();
					offsetY = downY - item.getTop();
					rawOffsetX = (int) (ev.getRawX() - downX);
					rawOffsetY = (int) (ev.getRawY() - downY);
					scrollTop = getHeight() / 4;
					scrollBottom = getHeight() * 3 / 4;
					handler.postDelayed(dragRunnable, DRAG_DELAY_MS);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving off the pressed item before the delay cancels the long press.
				if (!dragging && pointToPosition((int) ev.getX(), (int) ev.getY()) != dragPosition) {
					handler.removeCallbacks(dragRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(dragRunnable);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While an item is lifted every event goes to onTouchEvent, not to the item views.
		if (dragging) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging || dragImage == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveDragImage((int) ev.getRawX(), (int) ev.getRawY());
				dragY = y;
				handler.removeCallbacks(scrollRunnable);
				handler.post(scrollRunnable);
				if (!animating) {
					onMove(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
		}
		return true;
	}

	/**
	 * Shows the lifted item's snapshot at the touch point x, y (relative to this view).
	 */
	final void reOrderView(Bitmap bitmap, int x, int y) {
		removeDragImage();
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		dragParams = new WindowManager.LayoutParams();
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = x - offsetX + rawOffsetX;
		dragParams.y = y - offsetY + rawOffsetY - frame.top;
		dragParams.width = bitmap.getWidth();
		dragParams.height = bitmap.getHeight();
		// Neither focusable nor touchable, so the touches keep reaching this grid.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bitmap);
		windowManager.addView(dragImage, dragParams);
	}

	private void moveDragImage(int rawX, int rawY) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		dragParams.x = rawX - offsetX;
		dragParams.y = rawY - offsetY - frame.top;
		windowManager.updateViewLayout(dragImage, dragParams);
	}

	public void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * Slides the items between the lifted one and the one under x, y one cell towards the lifted
	 * item's place. The end of the last slide exchanges the two in the adapter.
	 */
	private void onMove(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION || position <= fixedCount || position == dragPosition) {
			return;
		}
		View target = getChildAt(position - getFirstVisiblePosition());
		TextView targetText = target == null ? null : (TextView) target.findViewById(R.id.tv_interest_item);
		if (targetText == null || TextUtils.isEmpty(targetText.getText().toString()) || isMore(targetText)) {
			return;
		}
		dropPosition = position;

		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new BookGridViewPreDrawListener(this, observer));

		int step = dropPosition > dragPosition ? 1 : -1;
		for (int pos = dragPosition + step; pos != dropPosition + step; pos += step) {
			View from = getChildAt(pos - getFirstVisiblePosition());
			View to = getChildAt(pos - step - getFirstVisiblePosition());
			if (from == null || to == null) {
				continue;
			}
			TranslateAnimation animation = new TranslateAnimation(0, to.getLeft() - from.getLeft(),
					0, to.getTop() - from.getTop());
			animation.setDuration(SLIDE_MS);
			animation.setFillAfter(true);
			if (pos == dropPosition) {
				animationName = animation.toString();
				animation.setAnimationListener(new BookGridViewAnimationListener(this, dropPosition));
			}
			from.startAnimation(animation);
		}
	}

	/**
	 * Drops the lifted item where it is now and returns the grid to its normal state.
	 */
	private void stopDrag() {
		handler.removeCallbacks(scrollRunnable);
		removeDragImage();
		dragging = false;
		InterestConfig.isMove = false;
		InterestConfig.holdPosition = -1;
		if (dragView != null) {
			dragView.setSelected(false);
			dragView.setEnabled(true);
		}
		if (getAdapter() instanceof BookAdapter) {
			((BookAdapter) getAdapter()).notifyDataSetChanged();
		}
		if (dragListener != null) {
			dragListener.OnGotFocusListener(2);
		}
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		removeDragImage();
		super.onDetachedFromWindow();
	}
}
