/*
 * GIF animation listener that calls the activity's onGifFinished whenever an animation loop
 * completes, ignoring the loop number.
 */
package viva.reader.home;

import pl.droidsonroids.gif.AnimationListener;

class InterestPageGifListener implements AnimationListener {
	InterestPageGifListener(InterestPageFragmentActivity activity) {
		this.activity = activity;
	}

	final InterestPageFragmentActivity activity;

	public void onAnimationCompleted(int loopNumber) {
		activity.onGifFinished();
	}
}
