/*
 * Animation listener that sets the item GONE once its animation ends, so the item no longer takes
 * space or touches; start and repeat events are ignored.
 */
package viva.reader.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Hides a menu item once its collapse animation has finished.
 */
final class AnimationEndListener implements Animation.AnimationListener {

	final ViewGroup viewGroup;
	final ImageButton item;

	AnimationEndListener(ViewGroup viewGroup, ImageButton item) {
		super();
		this.viewGroup = viewGroup;
		this.item = item;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		item.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
