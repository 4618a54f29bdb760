/*
 * Draws a clock-face bitmap centred horizontally, with a fixed hand pointing up and a second hand
 * rotated by currentTick × 30°. setTime works out a target hour count with DateUtil and starts a
 * thread running run(). Every 10 ms that thread moves currentTick one step toward the target
 * inside a synchronized block and sends message 1002 to the handler created in init. Because
 * currentTick persists between setTime calls, each call animates from wherever the hand last
 * stopped.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import viva.reader.R;
import viva.reader.util.DateUtil;

public class TimerWidget extends View implements Runnable {

	/** 指针颜色 */
	private int color;
	/** 画笔 */
	private Paint paint;
	/** 指针背景图 */
	private Bitmap clockBitmap;
	/** 每刻转过的角度 */
	private float angleStep = 30;
	/** 背景图片宽度 */
	private int bitmapWidth;
	/**
	 * At 30° a tick, 12 ticks make a full turn. A target of 15 ends at 450°, which matches the 90°
	 * position.
	 */
	private int currentTick = 0;
	private int strokeMargin;
	private int centerX;
	
	private int hourCount;

	private final int tickMessageWhat = 1002;

	private Handler handler;

	private boolean isRunning;
	
	private int remaining = 0;
	
	private boolean countUp = true;//顺数

	public TimerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TimerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TimerWidget(Context context) {
		super(context);
		init(context, null);

	}

	private void init(Context context, AttributeSet attrs) {
		
		// Index 0 of the SlideTimer styleable gives the hand colour, with black as the default.
		// The array is recycled at the end of init.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SlideTimer);
		color = ta.getColor(0, Color.BLACK);
		clockBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.clock_bg);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		strokeMargin = (int) (3 * dm.density);
		
		
		bitmapWidth = clockBitmap.getWidth();
		// The rotation pivot is (w/2, w/2), which is the bitmap's centre when the bitmap is
		// square.
		centerX = clockBitmap.getWidth() / 2;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		handler = new TimerWidgetHandler(this);

		ta.recycle();
	}

	/**
	 * 设置时间显示
	 * @param time(long)
	 */
	public synchronized void setTime(long time) {
		
		// For a time more than a day away, the hand resets to 0 and counts up 24 ticks, which is
		// two full turns.
		if(DateUtil.isOverOneDay(time)){
			currentTick = 0;
			hourCount = 24;
		}else{
			hourCount = DateUtil.getHourTime(time);
		}
		
		// The sign of remaining sets the direction. From tick 5 with a target of 2, remaining is
		// -3, so the hand steps down three times.
		remaining = hourCount - currentTick;
		countUp = remaining >= 0;
		isRunning = true;
		// Each call starts another thread. Threads started by earlier calls read and change the
		// same fields under the same lock.
		new Thread(this).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// >>1 halves the spare width, which centres the bitmap horizontally.
		canvas.translate((this.getWidth() - bitmapWidth)>>1, 0);
		canvas.drawBitmap(clockBitmap, 0, 0, paint);
		
		// Both hands run from the pivot to strokeMargin, 3 dp from the top edge. This first hand
		// is drawn before the rotation, so it stays pointing up.
		canvas.drawLine(centerX, centerX, centerX, strokeMargin, paint);
		canvas.save();
		canvas.rotate(currentTick * angleStep, centerX, centerX);
		
		canvas.drawLine(centerX, centerX, centerX, strokeMargin, paint);
		canvas.restore();
		canvas.restore();
		
	}

	@Override
	public void run() {
		
		while (isRunning) {
			try {
				Thread.sleep(10);
				synchronized (this) {
				if (countUp) {
					// Reaching the target is checked before any step, so a target equal to the
					// current tick ends the thread without drawing.
					if (currentTick >= hourCount) {
						isRunning = false;
						return;
					}
				} else {
					if (currentTick <= hourCount) {
						isRunning = false;
						return;
					}
				}
				
				if (countUp) {
					// These guards stop the thread if the tick leaves 0 to 24, resetting it to 0.
					if (currentTick > 24) {
						currentTick = 0;
						isRunning = false;
						return;
					}
				} else {
					if (currentTick < 0) {
						currentTick = 0;
						isRunning = false;
						return;
					}
				}
				// The thread moves one tick per loop of at least 10 ms, so 24 ticks take about a
				// quarter second.
				currentTick += countUp?1:-1;
				handler.sendEmptyMessage(tickMessageWhat);
				}
			} catch (InterruptedException e) {
			
				// An interrupt is only logged. The loop keeps running while isRunning is true.
				e.printStackTrace();
			}
		}
		
	}

}
