package viva.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载圆圈: a ring of dots where one dot after the other is lit. While the view is attached a
 * timer sends the next step to a LoadingHandler, which shows it on the main thread.
 */
public class Loading_circle extends View {

	private static final int DOT_COUNT = 8;
	private static final long STEP_MS = 100;

	private Paint paint;
	private int step = 0;
	private LoadingHandler handler;
	private Timer timer;

	public Loading_circle(Context context) {
		this(context, null);
	}

	public Loading_circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		handler = new LoadingHandler(this);
	}

	/**
	 * Lights dot step (taken modulo the dot count) and redraws.
	 */
	public void showStep(int step) {
		this.step = step % DOT_COUNT;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			private int next = 0;

			@Override
			public void run() {
				next = (next + 1) % DOT_COUNT;
				handler.sendEmptyMessage(next);
			}
		}, STEP_MS, STEP_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float dotRadius = radius / 6f;
		float ring = radius - dotRadius;
		for (int i = 0; i < DOT_COUNT; i++) {
			double angle = 2 * Math.PI * i / DOT_COUNT - Math.PI / 2;
			// The lit dot is opaque; the others fade with their distance behind it.
			int behind = (step - i + DOT_COUNT) % DOT_COUNT;
			paint.setColor(Color.argb(255 - behind * 200 / DOT_COUNT, 0x99, 0x99, 0x99));
			canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)),
					dotRadius, paint);
		}
	}
}
