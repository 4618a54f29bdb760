/*
 * Click listener for gallery pages that closes the adapter's host activity by calling finish() on
 * it.
 */
package viva.reader.activity;

import android.view.View;

class NestedGalleryFinishClickListener implements View.OnClickListener {
    final VPlayerGalleryActivity.GalleryPagerAdapter holder;

    NestedGalleryFinishClickListener(VPlayerGalleryActivity.GalleryPagerAdapter holder) {
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.holder.host.finish();
    }
}
