/*
 * Replaces the standard link-tap handling of a TextView with one that decides per touch whether a
 * clickable span lies under the finger. On down or up, the touch point is mapped to a character
 * offset. A span there is highlighted on down and clicked on up, and the touch is consumed.
 * Without a span, the selection is cleared and the parent class handles the event. Other actions
 * go to Touch for plain scrolling. getInstance hands out one shared object.
 */
package viva.reader.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    /**
     * Lazily created by getInstance on first request and reused afterwards.
     */
    static CustomLinkMovementMethod sInstance;

    public CustomLinkMovementMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        boolean isAction = false;
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Converts view coordinates to text-layout coordinates: drop the padding, then add the
            // scroll. For example, a touch at y=50 with top padding 10 and scrollY 200 looks up
            // layout y=240.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that cover the character under the finger;
            // when several overlap, only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(link[0]),
                                           buffer.getSpanEnd(link[0]));
                }
                // Marks the touch as having hit a link on the widget before the event is consumed.
                if (widget instanceof HttpTextView) ((HttpTextView)widget).linkHit = true;
                return true;
            } else {
                Selection.removeSelection(buffer);
                // The parent's result is ignored, so this branch always reports the event as not
                // handled.
                super.onTouchEvent(widget, buffer, event);
                isAction = false;
            }
        } else {
            // Moves, cancels and other actions only scroll the text; their result is returned as
            // is.
            isAction = Touch.onTouchEvent(widget, buffer, event);
        }

        return isAction;
    }

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }

        return sInstance;
    }
  }
