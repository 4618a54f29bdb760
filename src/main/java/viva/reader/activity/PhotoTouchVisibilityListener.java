/*
 * Makes the given image visible for the length of a press or drag and hides it once the finger
 * lifts or the touch is cancelled.
 */
package viva.reader.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PhotoTouchVisibilityListener implements View.OnTouchListener {
	
	final MagshowPhotoActivity activity;
	final ImageView view;
	
	PhotoTouchVisibilityListener(final MagshowPhotoActivity activity, final ImageView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Actions outside these four reach default and change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setVisibility(View.VISIBLE);
			break;
			
		case MotionEvent.ACTION_UP:
			view.setVisibility(View.GONE);
			break;
			
		case MotionEvent.ACTION_MOVE:
			view.setVisibility(View.VISIBLE);
			break;
			
		case MotionEvent.ACTION_CANCEL:
			view.setVisibility(View.GONE);
			break;
			
        default:
            break;
		}
		// The touch is never consumed here, so the view's click handling still gets the event.
		return false;
	}
	
}
