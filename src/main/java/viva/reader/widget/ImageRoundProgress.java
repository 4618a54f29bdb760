package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片加载进度: a ring with the percentage in its middle, shown over a picture while it loads.
 * Progress runs from 0 to 100.
 */
public class ImageRoundProgress extends View {

	private Paint ringPaint;
	private Paint progressPaint;
	private Paint textPaint;
	private RectF oval = new RectF();
	private float ringWidth;
	private int progress = 0;

	public ImageRoundProgress(Context context) {
		this(context, null);
	}

	public ImageRoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringWidth = 3 * density;
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
		ringPaint.setColor(Color.parseColor("#66ffffff"));
		progressPaint = new Paint(ringPaint);
		progressPaint.setColor(Color.WHITE);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Values outside 0 to 100 are held at the nearer end.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		// The arc starts at the top and runs clockwise; 50 gives half a ring.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
		float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(progress + "%", cx, baseline, textPaint);
	}
}
