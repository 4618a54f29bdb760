/*
 * Shows the given image while a finger is down or moving, and hides it when the touch ends or is
 * cancelled.
 */
package viva.reader.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PhotoIconTouchVisibilityListener implements View.OnTouchListener {
	
	final MagshowPhotoActivity activity;
	final ImageView view;
	
	PhotoIconTouchVisibilityListener(final MagshowPhotoActivity activity, final ImageView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any other action hits default and keeps the image as it is.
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
		// Returning false lets the view's own touch and click handling run as well.
		return false;
	}
	
}
