package viva.reader.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import viva.reader.util.image.LoadImageListener;

/**
 * Sends what 1 messages carrying the image path and a percent in arg1: 10 on start, 100 on
 * completion, nothing on failure.
 */
class ImageLoadProgressListener implements LoadImageListener {
    final Handler handler;
    final VPlayerGalleryActivity.GalleryPagerAdapter holder;
    final int index;

    ImageLoadProgressListener(VPlayerGalleryActivity.GalleryPagerAdapter holder, int index, Handler handler) {
        this.holder = holder;
        this.index = index;
        this.handler = handler;
    }

    @Override // viva.reader.util.image.LoadImageListener
    public void onLoadingStarted(String imageUri, Context context) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = this.holder.host.imagePaths[this.index];
        msg.arg1 = 10;
        this.handler.sendMessage(msg);
    }

    @Override // viva.reader.util.image.LoadImageListener
    public void onLoadingFailed(String imageUri, String url, Context context) {
    }

    @Override // viva.reader.util.image.LoadImageListener
    public void onLoadingComplete(String imageUri, Context context) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = this.holder.host.imagePaths[this.index];
        msg.arg1 = 100;
        this.handler.sendMessage(msg);
    }

    @Override // viva.reader.util.image.LoadImageListener
    public void onLoadingProgressChanged(int current, int total, int steps, Context context) {
        int percent;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = this.holder.host.imagePaths[this.index];
        if (current < 0 || total <= 0) {
            // unknown total: advance the shown progress by one step each time, at least 10
            this.holder.pendingLoads++;
            // Below 10 the shown value is fixed at 10. After that it equals the call count, up to
            // 100, so the 15th call shows 15.
            if (this.holder.pendingLoads < 10) {
                msg.arg1 = 10;
            } else {
                msg.arg1 = Math.min(this.holder.pendingLoads, 100);
            }
            this.handler.sendMessage(msg);
            return;
        }
        // When still 0, pendingLoads becomes the number of steps in total. For example, total 1000
        // and steps 100 give 10. It lives on the adapter, so a value from an earlier image carries
        // over. A total under steps (a very small image) still gives 1, not 0.
        if (this.holder.pendingLoads == 0) {
            this.holder.pendingLoads = Math.max(1, total / steps);
        }
        // steps must be non-zero. Example:
        // current 500, steps 100, pendingLoads 10 gives (500/100)*100 = 500, then 500/10 = 50.
        // Results below 10 are raised to 10.
        int rawPercent = (current / steps) * 100;
        if (rawPercent / this.holder.pendingLoads < 10) {
            percent = 10;
        } else {
            percent = rawPercent / this.holder.pendingLoads;
        }
        msg.arg1 = percent;
        this.handler.sendMessage(msg);
    }
}
