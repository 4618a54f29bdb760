/*
 * Click listener that closes the VPlayerGalleryActivity it was created with by calling finish() on
 * it.
 */
package viva.reader.activity;

import android.view.View;

class GalleryFinishClickListener implements View.OnClickListener {
    final VPlayerGalleryActivity activity;

    GalleryFinishClickListener(VPlayerGalleryActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
