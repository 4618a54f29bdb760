/*
 * Each instance tracks one gesture on one image through touchMode. A down press posts
 * TouchListenerDismissTask after 500 ms, but only when an image has been declared with
 * setImageBitmapNull(false) and the view holds a BitmapDrawable. Moving past 20 px first removes
 * that task. touchMode 3 is never set in this class; whatever sets it must also have opened
 * dragWindow, which mode 3 moves, drops or removes. A drop on otherView swaps the two bitmaps and
 * then calls activity.swapPhotos(fragment).
 */
package viva.reader.fragment.magshow.template;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import viva.reader.activity.MagshowMakeActivity;
import viva.reader.util.WindowManagerUtil;

/**
 * 杂志秀页面上图片的触摸：轻点使图片获得焦点(显示操作栏)；按住不动一会儿进入拖动(touchMode 3)，
 * 图片半透明地跟着手指走，松手落在同页另一张图片上时两张图交换，否则放回原处。
 * otherView与sourceView相同(单图页面、封面)时只能放回原处，fragment为null。
 */
public class TouchListener implements View.OnTouchListener {

	/** 按下后多久进入拖动 */
	private static final int LONG_PRESS_TIME = 500;
	/** 移动超过这个距离就不再算按住 */
	private static final int MOVE_SLOP = 20;

	final MagshowMakeActivity activity;
	final ImageView sourceView;
	final ImageView otherView;
	final Fragment fragment;

	/** 1 按下，2 移动(不拖动)，3 拖动中 */
	int touchMode = 0;
	Bitmap dragBitmap;
	/**
	 * One shared window helper, so every listener drags through the same window.
	 */
	WindowManagerUtil dragWindow = WindowManagerUtil.getInstance();
	int touchX;
	int touchY;
	private int downX;
	private int downY;
	/**
	 * new Handler() binds to the constructing thread's Looper, so construct this on the main
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable pendingTask;
	/** 没有图片时不能拖动 */
	private boolean imageBitmapNull = true;

	public TouchListener(MagshowMakeActivity activity, ImageView sourceView, ImageView otherView, Fragment fragment) {
		this.activity = activity;
		this.sourceView = sourceView;
		this.otherView = otherView;
		this.fragment = fragment;
	}

	public void setImageBitmapNull(boolean imageBitmapNull) {
		this.imageBitmapNull = imageBitmapNull;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Mode 1 is set even without an image, so a plain tap can still give focus.
			touchMode = 1;
			touchX = (int) event.getRawX();
			touchY = (int) event.getRawY();
			downX = touchX;
			downY = touchY;
			if (!imageBitmapNull) {
				dragBitmap = getBitmap(sourceView);
				// No drawable, or one that is not a BitmapDrawable, means no long-press task and
				// so no drag.
				if (dragBitmap != null) {
					pendingTask = new TouchListenerDismissTask(this);
					handler.postDelayed(pendingTask, LONG_PRESS_TIME);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			if (touchMode == 3) {
				// The offset is the change since the last event. For example, a last point of
				// (100,200) and a new one of (110,195) give updatePosition(10,-5).
				dragWindow.updatePosition(x - touchX, y - touchY);
			} else if (Math.abs(x - downX) > MOVE_SLOP || Math.abs(y - downY) > MOVE_SLOP) {
				touchMode = 2;
				// Mode 2 means the later release gives no focus, and the long press can no longer
				// start.
				cancelPending();
			}
			touchX = x;
			touchY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Removed first, so the pending task cannot fire after the finger is up.
			cancelPending();
			if (touchMode == 3) {
				drop((int) event.getRawX(), (int) event.getRawY());
			} else if (touchMode == 1) {
				// Only a press that stayed within the slop and never became a drag focuses the
				// image.
				sourceView.requestFocus();
			}
			touchMode = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelPending();
			if (touchMode == 3) {
				dragWindow.removeWindow();
				// A cancelled drag puts dragBitmap back on sourceView, the same as a drop that
				// misses.
				sourceView.setImageBitmap(dragBitmap);
			}
			touchMode = 0;
			break;
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	private void cancelPending() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
	}

	/**
	 * 松手：落在另一张图上就交换两张图和它们在页面数据里的位置
	 */
	private void drop(int x, int y) {
		dragWindow.removeWindow();
		// Identity comparison: single-image pages pass the same view twice, so they can only put
		// the image back.
		if (otherView != sourceView && isInside(otherView, x, y)) {
			Bitmap other = getBitmap(otherView);
			// If otherView has no BitmapDrawable, other is null and sourceView is left empty.
			sourceView.setImageBitmap(other);
			otherView.setImageBitmap(dragBitmap);
			// The host is told only after both views already show their swapped images.
			activity.swapPhotos(fragment);
		} else {
			sourceView.setImageBitmap(dragBitmap);
		}
	}

	private static boolean isInside(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Raw coordinates and getLocationOnScreen are both screen coordinates. Rect.contains
		// excludes the right and bottom edges: a 200x100 view at (0,300) contains (199,399) but
		// not (200,350).
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()).contains(x, y);
	}

	private static Bitmap getBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable type counts as having no bitmap, which both blocks dragging and makes
		// a swap set null.
		return null;
	}
}
