/*
 * TextView whose ClickableSpan taps do not also fire the view's own click.
 * CustomLinkMovementMethod maps a touch to a text offset, clicks or highlights the span at that
 * offset, and sets the widget's clickHandled flag. onTouchEvent clears the flag at the start of
 * each event, and performClick returns early while the flag is set. The flag is set only when
 * CustomLinkMovementMethod is the view's movement method.
 */
package viva.reader.indexLib;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpannableTextView extends TextView {
	/**
	 * Set by CustomLinkMovementMethod when a span consumed the touch, and cleared at the start of
	 * each touch event.
	 */
	private boolean clickHandled;
	private   Context context;

	public SpannableTextView(Context context) {
		this(context, null);
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean performClick() {
		if (clickHandled) {
			return true;
		} else {
			return super.performClick();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before super, so the movement method that TextView runs during touch handling
		// decides afresh for this event.
		clickHandled = false;
		return super.onTouchEvent(event);
	}


	public static class CustomLinkMovementMethod extends LinkMovementMethod {
		static CustomLinkMovementMethod instance;

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			boolean result = false;
            int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				
	            int x = (int) event.getX();
	            int y = (int) event.getY();

	            // Converts view coordinates into layout coordinates by removing padding and adding
	            // scroll. For example, x of 50 with left padding 10 and scrollX 0 gives 40.
	            x -= widget.getTotalPaddingLeft();
	            y -= widget.getTotalPaddingTop();

	            x += widget.getScrollX();
	            y += widget.getScrollY();

	            Layout layout = widget.getLayout();
	            int line = layout.getLineForVertical(y);
	            int off = layout.getOffsetForHorizontal(line, x);

	            // Only spans covering that single offset are found, and when several overlap only
	            // the first one is used.
	            ClickableSpan[] link = buffer.getSpans(off, off,
	                    ClickableSpan.class);

	            if (link.length != 0) {
	                if (action == MotionEvent.ACTION_UP) {
	                    link[0].onClick(widget);
	                } else if (action == MotionEvent.ACTION_DOWN) {
	                    Selection.setSelection(buffer,
	                            buffer.getSpanStart(link[0]),
	                            buffer.getSpanEnd(link[0]));
	                }

	                if (widget instanceof SpannableTextView) {
					((SpannableTextView) widget).clickHandled = true;
				}
	                
	                result = true;
	            } else {
	                Selection.removeSelection(buffer);
	                // The superclass result is discarded, so a touch that misses every span
	                // reports false.
	                super.onTouchEvent(widget, buffer, event);
	                result = false;
	            }
				
			} else {
				// Moves and cancels go to Touch for scrolling; only up and down events are matched
				// against spans.
				result = Touch.onTouchEvent(widget, buffer, event);
			}
			
			return result;
		}

		public static CustomLinkMovementMethod getInstance() {
			// Lazily creates one shared instance on the first call and returns it afterwards.
			if (instance == null)
				instance = new CustomLinkMovementMethod();

			return instance;
		}
	}
}
