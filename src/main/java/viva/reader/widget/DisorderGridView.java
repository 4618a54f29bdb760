/*
 * GridView whose height measurement is made unbounded, so it takes the full height of all its
 * rows.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重新修正GridView的OnMesure方法
 *
 */

public class DisorderGridView extends GridView{
	public DisorderGridView(Context context) {
		this(context, null);
	}
	public DisorderGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public DisorderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size that fits is
        // Integer.MAX_VALUE >> 2; AT_MOST with it lets the grid size to its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
