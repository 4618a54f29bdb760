package viva.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.util.Timer;

import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;

/**
 * 热度按钮: holding it down heats the article. While the finger is down a timer ticks every
 * 50 ms (PictureHeatTask on the picture screen, VideoComicHeatTask elsewhere), each tick adding
 * one heat through the screen's setHotNum, up to 100 ticks. Lifting the finger stops the timer
 * and asks the screen, through the handler, to play its heat animation. While a hot ad is shown
 * (setBoolean(true)) the ad view takes the presses and the button counts nothing itself.
 */
public class HeatButton extends ImageView {

	private static final long TICK_MS = 50;

	final Context context;
	int heatCount;
	Timer timer;

	private Handler handler;
	private boolean adShown;
	private int hot;
	private int defHotCount;
	private long animDuration = 800;

	public HeatButton(Context context) {
		this(context, null);
	}

	public HeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * True while a hot ad is shown with the button.
	 */
	public void setBoolean(boolean adShown) {
		this.adShown = adShown;
	}

	/**
	 * The handler of the screen, used to post the end of a press to the main thread.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The article's heat and the user's default heat.
	 */
	public void setHot(int hot, int defHotCount) {
		this.hot = hot;
		this.defHotCount = defHotCount;
	}

	public void setAnimDuration(long animDuration) {
		this.animDuration = animDuration;
	}

	/**
	 * Pulses the button once, for example when it first comes into sight.
	 */
	public void startAnimation() {
		startAnimation(createPulse(1.3f));
	}

	/**
	 * Pulses the button for one added heat.
	 */
	public void heat() {
		hot++;
		startAnimation(createPulse(1.15f));
	}

	private Animation createPulse(float scale) {
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Grows for half the time and shrinks back for the other half.
		animation.setDuration(animDuration / 2);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!adShown) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startHeat();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopHeat();
					break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void startHeat() {
		if (timer != null) {
			timer.cancel();
		}
		heatCount = 0;
		timer = new Timer();
		if (context instanceof PictureActivity) {
			timer.schedule(new PictureHeatTask(this), 0, TICK_MS);
		} else {
			timer.schedule(new VideoComicHeatTask(this), 0, TICK_MS);
		}
	}

	private void stopHeat() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (context instanceof PictureActivity) {
						((PictureActivity) context).showAnimation();
					} else if (context instanceof ComicPictureActivity) {
						((ComicPictureActivity) context).showAnimation();
					} else if (context instanceof VPlayerActivity) {
						((VPlayerActivity) context).showAnimation();
					}
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
}
