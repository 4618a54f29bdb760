/*
 * A TextView that draws its text rotated by an angle read from the RotateTextView styleable
 * attribute (index 0, default 0); the one-argument constructor reads no attributes, so it draws
 * unrotated.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import viva.reader.R;

/**
 * 旋转一定角度的textView
 */

public class RotateTextView extends TextView {
    private int angle;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray styledAttr = context.obtainStyledAttributes(attrs,
                R.styleable.RotateTextView);
        angle = styledAttr.getInteger(0, 0);
        styledAttr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Rotates about a point a quarter of the way down and width/3.5 across; for a 140 by 40
        // view that pivot is (40, 10). restore after super.onDraw limits the rotation to this
        // view's text.
        canvas.rotate(angle, (int) (getMeasuredWidth() / 3.5), getMeasuredHeight() / 4);
        super.onDraw(canvas);
        canvas.restore();
    }

}
