/*
 * Completes one grid item move. The start sets animating. At the end, only for an animation whose
 * toString matches animationName, the adapter swaps dragPosition with toPosition, which becomes
 * the new dragPosition and holdPosition, and animating is cleared.
 */
package viva.reader.widget;

import android.view.animation.Animation;

import viva.reader.adapter.BookAdapter;
import viva.reader.app.InterestConfig;

class BookGridViewAnimationListener implements Animation.AnimationListener {
	final BookGridView gridView;
	final int toPosition;

	BookGridViewAnimationListener(BookGridView bookGridView,
			int Position) {
		gridView = bookGridView;
		toPosition = Position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equalsIgnoreCase(
				gridView.animationName)) {
			((BookAdapter) gridView.getAdapter()).exchange(gridView.dragPosition, toPosition);
			gridView.dragPosition = toPosition;
			InterestConfig.holdPosition = gridView.dragPosition;
			gridView.animating = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		gridView.animating = true;
	}
}
