/*
 * Clears Glide's disk cache for the given context when run.
 */
package viva.reader.glideutil;

import android.content.Context;

import com.bumptech.glide.Glide;

final class DiskCacheClearTask implements Runnable {
    final Context context;

    DiskCacheClearTask(Context context) {
        this.context = context;
    }

    @Override public void run() {
        // Glide expects clearDiskCache to be called off the main thread, so run this Runnable on a
        // background thread.
        Glide.get(context).clearDiskCache();
    }
}
