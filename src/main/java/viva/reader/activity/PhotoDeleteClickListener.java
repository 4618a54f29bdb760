/*
 * Removes one photo from the make activity: it lowers the count, drops the photo's file path and
 * list entry, then refreshes the list.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.bean.PhotoInfo;

class PhotoDeleteClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;
    final PhotoInfo photo;

    PhotoDeleteClickListener(final MagshowMakeActivity activity, final PhotoInfo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        activity.photoCount--;
        activity.removePhoto(photo.getPath_absolute());
        activity.photoList.remove(photo);
        activity.refreshListView(true);
        // Example: deleting the last photo takes photoCount from 1 to 0, and the count text
        // becomes "0" if the empty view is showing.
        if (activity.photoCount <= 0 && activity.emptyView.getVisibility() == View.VISIBLE) {
            activity.photoCountText.setText("0");
        }
    }
}
