/*
 * Lets a GridView report the full height of all its rows instead of one screen's worth, by
 * replacing the parent's height limit during measuring.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StanceGridView extends GridView{

	public StanceGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StanceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StanceGridView(Context context) {
		super(context);
	}

	// measure with the largest possible height so that all rows are shown
	@Override
	public void onMeasure(int widthMeasureSpec,  int heightMeasureSpec) {
		// The size field of a measure spec is 30 bits wide, so shifting MAX_VALUE right by two
		// gives the largest size that fits beside the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}		
}
