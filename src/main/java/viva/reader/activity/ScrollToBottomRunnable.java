/*
 * Scrolls the photo activity's scroll view fully to its right edge when run.
 */
package viva.reader.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
	
	final MagshowPhotoActivity activity;
	
	ScrollToBottomRunnable(final MagshowPhotoActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_RIGHT);
	}

}
