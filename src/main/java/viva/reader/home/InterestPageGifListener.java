package viva.reader.home;

import pl.droidsonroids.gif.AnimationListener;

class InterestPageGifListener implements AnimationListener {
	InterestPageGifListener(InterestPageFragmentActivity hobby4TabActivity) {
		this.activity = hobby4TabActivity;
	}

	final InterestPageFragmentActivity activity;

	/**
	 * Called on every completed loop; loopNumber is ignored.
	 */
	public void onAnimationCompleted(int loopNumber) {
		activity.onGifFinished();
	}
}
