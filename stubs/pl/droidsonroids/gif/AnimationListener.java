// Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener (told when a GIF loop ends).
package pl.droidsonroids.gif;

public interface AnimationListener {

	/**
	 * loopNumber is the 0-based number of the loop that has just completed.
	 */
	void onAnimationCompleted(int loopNumber);
}
