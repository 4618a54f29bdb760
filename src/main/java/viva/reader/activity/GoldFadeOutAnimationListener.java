/*
 * Listener for the gold label animation of TaskAcitvity. Only the end callback acts; start and
 * repeat do nothing.
 */
package viva.reader.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the gold label once its fade-out animation has ended.
 */
class GoldFadeOutAnimationListener implements Animation.AnimationListener {

	final TaskAcitvity activity;

	GoldFadeOutAnimationListener(TaskAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, not INVISIBLE, so the finished label also gives up its layout space.
		activity.goldAnimLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
