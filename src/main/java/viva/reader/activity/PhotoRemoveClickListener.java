/*
 * Removes a photo layout from the picker strip, updates the count and clears the photo's
 * selectedPhotos entry.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.RelativeLayout;

class PhotoRemoveClickListener implements View.OnClickListener{
	
	final MagshowPhotoActivity activity;
	final RelativeLayout layout;
	final int index;
	
	PhotoRemoveClickListener(final MagshowPhotoActivity activity, final RelativeLayout layout, final int i){
		this.activity = activity;
		this.layout = layout;
		this.index = i;
	}

	@Override
	public void onClick(View v) {
		activity.container.postInvalidate();
		activity.container.removeView(layout);
		activity.photoCount --;
        activity.refreshCount();
        // The index is fixed at construction, so index 2 always removes "selected_photo2", even
        // after other photos were removed.
        MagshowPhotoActivity.selectedPhotos.remove("selected_photo" + index);
	}

}
