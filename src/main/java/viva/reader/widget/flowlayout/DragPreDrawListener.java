/*
 * Listens for one pre-draw pass. On that pass it removes itself from the observer it was given and
 * returns true so the frame still draws.
 */
package viva.reader.widget.flowlayout;

import android.view.ViewTreeObserver;

class DragPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	DragPreDrawListener( final DragFlowLayout layout, final ViewTreeObserver viewTreeObserver) {
		dragLayout = layout;
		observer = viewTreeObserver;
	}

	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		return true;
	}

	private final DragFlowLayout dragLayout;

	final ViewTreeObserver observer;
}
