/*
 * Draws a row of dot bitmaps, one per page, and draws the dot at the selected index from the
 * selected bitmap. Both bitmaps are decoded once at construction. The unselected bitmap's size
 * sets the dot pitch, the spacing and the measured size, so the selected image is placed by the
 * unselected image's width.
 */
package viva.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import viva.reader.R;

public class CountView extends View {
	private Bitmap selectedBitmap,unselectedBitmap;
	private Paint paint;
	private int count; // 页数
	private int selectedIndex;
	private int spacing; // 间距
	
	public CountView(Context context) {
		super(context);
		init();
	}
	
	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private final void init() {
		paint = new Paint();
		unselectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.point_unselect);
		selectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.point_select);
		// Spacing is half a dot's width, so the pitch from one dot to the next is one and a half
		// widths.
		spacing = unselectedBitmap.getWidth()/2;
		setPadding(4, 4, 4, 4);
	}
	
	public void setSelected(int position) {
		selectedIndex = position;
		invalidate();
	}
	
	/**
	 * The width depends on count, so a new layout is requested as well as a redraw.
	 */
	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: dots 10 wide give spacing 5, so four pages need (10 + 5) * 4 + 4 + 4 = 68,
            // trailing gap included.
            result = (unselectedBitmap.getWidth() + spacing) * count + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}
	
	private int measureHeight(int measureSpec) {
		int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = unselectedBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dot i starts at the left padding plus i pitches; an index outside 0 to count - 1 leaves
		// every dot unselected.
		for (int i=0;i<count;i++) {
			canvas.drawBitmap(i == selectedIndex?selectedBitmap:unselectedBitmap, getPaddingLeft()+i*(unselectedBitmap.getWidth()+spacing), getPaddingTop(), paint);
		}
	}

}
