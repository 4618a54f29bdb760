/*
 * Removes a selected photo's layout from the picker strip, lowers and redraws the count, and drops
 * the matching entry from the static selectedPhotos.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import viva.reader.R;

class PhotoIconRemoveClickListener implements View.OnClickListener{
	
	final MagshowPhotoActivity activity;
	final RelativeLayout layout;
	final ImageView icon;

	PhotoIconRemoveClickListener(final MagshowPhotoActivity activity, final RelativeLayout layout, final ImageView icon){
		this.activity = activity;
		this.layout = layout;
		this.icon = icon;
	}
	
	@Override
	public void onClick(View v) {
		activity.container.postInvalidate();
		activity.container.removeView(layout);
		activity.photoCount --;
        activity.refreshCount();
        // The key is built from the icon's tag, so tag 3 gives "selected_photo3"; a missing tag
        // makes toString throw.
        MagshowPhotoActivity.selectedPhotos.remove("selected_photo" + icon.getTag(R.id.magshow_selected_image_icon).toString());
	}
	
}
