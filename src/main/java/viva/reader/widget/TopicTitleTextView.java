/*
 * A text view that exposes a read flag as the checked drawable state, so selectors keyed on
 * state_checked can style read titles; setRead calls refreshDrawableState so the state is rebuilt
 * at once.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TopicTitleTextView extends TextView {
	private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
	private boolean read;
	
	
	public TopicTitleTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public boolean isRead() {
	    return read;
	}
	
	public void setRead(boolean checked) {
	    read = checked;
	    refreshDrawableState();
	}

	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState;
		
		// One extra slot is requested so the checked state can be merged into the array.
		if (read) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (read) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
		return drawableState;
	}
}
