package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 蓝色任务进度条: a rounded bar whose filled part shows how many of the bounty tasks are done.
 */
public class TaskProgressBarBlue extends View {

	private Paint trackPaint;
	private Paint progressPaint;
	private RectF rect = new RectF();
	private int max = 0;
	private int progress = 0;

	public TaskProgressBarBlue(Context context) {
		this(context, null);
	}

	public TaskProgressBarBlue(Context context, AttributeSet attrs) {
		this(context, attrs, "#319cff");
	}

	/**
	 * progressColor fills the done part (TaskProgressBarRed passes its red).
	 */
	TaskProgressBarBlue(Context context, AttributeSet attrs, String progressColor) {
		super(context, attrs);
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(Color.parseColor("#e2e2e2"));
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.parseColor(progressColor));
	}

	/**
	 * Negative values count as 0.
	 */
	public void setMax(int max) {
		this.max = max < 0 ? 0 : max;
		invalidate();
	}

	/**
	 * Values above max are drawn as a full bar.
	 */
	public void setProgress(int progress) {
		this.progress = progress < 0 ? 0 : progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		// Nothing is filled while max is 0; 3 of 10 fills three tenths of the width.
		if (max > 0 && progress > 0) {
			float fraction = Math.min(1f, (float) progress / max);
			rect.set(0, 0, getWidth() * fraction, getHeight());
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
	}
}
