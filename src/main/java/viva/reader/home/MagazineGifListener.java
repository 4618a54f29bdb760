/*
 * GIF animation listener that calls the magazine activity's onGifFinished on each completed loop.
 */
package viva.reader.home;

import pl.droidsonroids.gif.AnimationListener;

class MagazineGifListener implements AnimationListener {
	MagazineGifListener(MagazineActivity activity) {
		this.activity = activity;
	}

	final MagazineActivity activity;

	public void onAnimationCompleted(int loopNumber) {
		activity.onGifFinished();
	}
}
