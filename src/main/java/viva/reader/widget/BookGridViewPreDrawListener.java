/*
 * One-shot pre-draw listener that unregisters itself from the stored observer on its first call
 * and lets that draw go ahead by returning true.
 */
package viva.reader.widget;

import android.view.ViewTreeObserver;

class BookGridViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final BookGridView gridView;
	final ViewTreeObserver observer;

	BookGridViewPreDrawListener(BookGridView bookGridView,
			ViewTreeObserver treeObserver) {
		gridView = bookGridView;
		observer = treeObserver;
	}

	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		return true;
	}
}
