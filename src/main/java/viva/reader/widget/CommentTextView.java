/*
 * A text view whose click is reported as handled, without running the click listener, when the
 * public linkHit flag is true.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CommentTextView extends TextView {
	public boolean linkHit;

	public CommentTextView(Context context) {
		super(context);
	}

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean performClick() {
		if (linkHit) {
			return true;
		} else {
			return super.performClick();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The flag is cleared at each touch event, so only a set made while that event is handled
		// can block the click that follows.
		linkHit = false;
		return super.onTouchEvent(event);
	}
}
