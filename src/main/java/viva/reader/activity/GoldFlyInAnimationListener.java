package viva.reader.activity;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Listens to the gold label's fly-in. When the label has risen, it waits a moment and then lets
 * ReloadRunnable start the fade-out.
 */
class GoldFlyInAnimationListener implements Animation.AnimationListener {

	final TaskAcitvity activity;

	GoldFlyInAnimationListener(TaskAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The raised label stays on screen for one second before it is taken down.
		new Handler().postDelayed(new ReloadRunnable(this), 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
