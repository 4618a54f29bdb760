/*
 * Recognises one swipe per touch: ACTION_DOWN stores the start point, and ACTION_UP measures the
 * movement and calls one of the four callbacks.
 */
package viva.reader.util;

import android.view.MotionEvent;

/**
 * 识别滑动手势：按下到抬起的位移超过屏幕宽(高)的四分之一，且主要沿一个方向时，回调对应的方向。
 */
public class TouchObserver {

	/** 四个方向的滑动回调 */
	public interface TouchMoveEvent {
		void leftToRight();

		void rightToLeft();

		void topToBottom();

		void bottomToTop();
	}

	private final int minDistanceX;
	private final int minDistanceY;
	private float downX;
	private float downY;

	public TouchObserver(int screenWidth, int screenHeight) {
		// On a 1080-pixel-wide screen, a horizontal swipe must cover more than 270 pixels.
		minDistanceX = screenWidth / 4;
		minDistanceY = screenHeight / 4;
	}

	/**
	 * 交给它每个触摸事件；识别出一次滑动(在抬起时)并回调后返回true
	 */
	public boolean ontouchEvent(MotionEvent event, TouchMoveEvent callback) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// The main axis must be over twice the other. dx=300, dy=100 on a 1080-pixel width
			// calls leftToRight; dx=300, dy=200 matches neither branch and returns false.
			if (Math.abs(dx) > Math.abs(dy) * 2 && Math.abs(dx) > minDistanceX) {
				if (dx > 0) {
					callback.leftToRight();
				} else {
					callback.rightToLeft();
				}
				return true;
			}
			if (Math.abs(dy) > Math.abs(dx) * 2 && Math.abs(dy) > minDistanceY) {
				if (dy > 0) {
					callback.topToBottom();
				} else {
					callback.bottomToTop();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
