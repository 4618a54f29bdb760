/*
 * A gallery that posts a delayed message (what 0) to its handler five seconds after creation and
 * after each touch release, and clears it while a finger is down, on detach, and through stop,
 * stopTimer or cancelTimer. Each fling becomes one left or right key press, so it moves a single
 * item whatever its speed, and item spacing is forced to 0.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import viva.reader.Config;

public class TipGallery extends Gallery {
	public static final int count_offset = 500;

	private Handler autoScrollHandler;

	public TipGallery(Context context) {
		super(context);
		autoScrollHandler = new TipGalleryHandler(this);
		init();
	}

	public TipGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		autoScrollHandler = new TipGalleryHandler(this);
		init();
	}

	public TipGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoScrollHandler = new TipGalleryHandler(this);
		init();
	}
	
	/**
	 * Besides clearing pending messages, this sets the shared Config.isExit flag to true; nothing
	 * in this class sets it back.
	 */
	public void stop(){
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}
		Config.isExit = true;
	}

	/**
	 * Clearing before posting keeps repeated calls from stacking messages, so at most one is
	 * pending after this returns.
	 */
	public synchronized void init() {
		requestFocusFromTouch();
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
			autoScrollHandler.sendEmptyMessageDelayed(0, 5000L);
		}
	}

	public void cancelTimer() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}
	}

	public void stopTimer() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Posts without clearing first, so each call adds another pending message.
	 */
	public void startTimer() {
		if (autoScrollHandler != null) {
			autoScrollHandler.sendEmptyMessageDelayed(0, 5000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}

		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * True when the finger moved right, e.g. from x 100 to x 300, which maps to the left key.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down drops any pending message so it cannot fire mid-touch; up clears and reposts, so
		// the 5 s delay counts from release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (autoScrollHandler != null)
				autoScrollHandler.removeCallbacksAndMessages(null);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (autoScrollHandler != null) {
				autoScrollHandler.removeCallbacksAndMessages(null);
				autoScrollHandler.sendEmptyMessageDelayed(0, 5000L);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setSpacing(int spacing) {
		// The argument is ignored and spacing is always 0.
		super.setSpacing(0);
	}
}
