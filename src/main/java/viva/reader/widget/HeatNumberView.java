package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 热度数: shows an article's total heat. perfromWholeAnim counts the number up from 0 to the
 * total; handleHeat adds one heat and pulses the number.
 */
public class HeatNumberView extends TextView {

	/**
	 * Length of the count-up and the delay between its frames.
	 */
	private static final long WHOLE_ANIM_MS = 1500;
	private static final long FRAME_MS = 30;

	private int totalNumber;
	private int shownNumber;
	private long animStart;

	private final Runnable countUpRunnable = new Runnable() {
		@Override
		public void run() {
			float fraction = Math.min(1f, (float) (System.currentTimeMillis() - animStart) / WHOLE_ANIM_MS);
			shownNumber = (int) (totalNumber * fraction);
			setText(String.valueOf(shownNumber));
			if (fraction < 1f) {
				postDelayed(this, FRAME_MS);
			}
		}
	};

	public HeatNumberView(Context context) {
		super(context);
	}

	public HeatNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalNumber(int totalNumber) {
		removeCallbacks(countUpRunnable);
		this.totalNumber = totalNumber;
		shownNumber = totalNumber;
		setText(String.valueOf(totalNumber));
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void perfromWholeAnim() {
		removeCallbacks(countUpRunnable);
		animStart = System.currentTimeMillis();
		shownNumber = 0;
		setText("0");
		post(countUpRunnable);
	}

	/**
	 * heat is the multiplier of the press; the total rises by one heat whatever it is.
	 */
	public void handleHeat(int heat) {
		removeCallbacks(countUpRunnable);
		totalNumber++;
		shownNumber = totalNumber;
		setText(String.valueOf(totalNumber));
		ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		startAnimation(animation);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(countUpRunnable);
		super.onDetachedFromWindow();
	}
}
