/*
 * Draws per-page download progress in the gallery. It reads the what 1 messages that
 * ImageLoadProgressListener sends, with the image path in obj and a percent in arg1, and updates
 * or hides this page's round progress view.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.widget.ImageRoundProgress;

class ImageProgressHandler extends Handler {
    final VPlayerGalleryActivity.GalleryPagerAdapter holder;
    final int index;
    final ImageRoundProgress progress;

    ImageProgressHandler(VPlayerGalleryActivity.GalleryPagerAdapter holder, ImageRoundProgress progress, int index) {
        this.holder = holder;
        this.progress = progress;
        this.index = index;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String url = (String) msg.obj;
            // Only messages whose path contains this page's imagePaths entry are applied, so
            // progress for other images is ignored. A value of 99 or more hides the view, so the
            // 100 sent on load completion removes it.
            if (this.progress != null && url.contains(this.holder.host.imagePaths[this.index])) {
                if (msg.arg1 >= 99) {
                    this.progress.setVisibility(View.GONE);
                } else {
                    this.progress.setProgress(msg.arg1);
                }
            }
        }
        super.handleMessage(msg);
    }
}
