package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形加载进度: an arc that turns round while spinning. startSpinning and stopSpinning start and
 * stop the turning; a view that is never started stays still.
 */
public class CircularProgress extends View {

	/**
	 * Degrees the arc moves on every frame, and the length of the arc.
	 */
	private static final int STEP = 10;
	private static final int SWEEP = 270;

	private Paint paint;
	private RectF arcRect = new RectF();
	private float strokeWidth;
	private int startAngle = 0;
	private boolean spinning = false;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.parseColor("#ff6c6c"));
	}

	public void startSpinning() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		startAngle = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The arc is drawn in the largest square that fits, inset by half the stroke.
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		arcRect.set(left + strokeWidth / 2, top + strokeWidth / 2, left + size - strokeWidth / 2,
				top + size - strokeWidth / 2);
		canvas.drawArc(arcRect, startAngle - 90, SWEEP, false, paint);
		// Each frame while spinning moves the arc on and asks for the next frame.
		if (spinning && getVisibility() == VISIBLE) {
			startAngle = (startAngle + STEP) % 360;
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE && spinning) {
			invalidate();
		}
	}
}
