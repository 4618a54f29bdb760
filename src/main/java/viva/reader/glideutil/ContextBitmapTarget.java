/*
 * Receives a Glide-loaded Bitmap and hands it to GlideUtil.saveBitmap together with the Context
 * stored at construction. onResourceReady only forwards to saveBitmap, which does not use the
 * animation argument.
 */
package viva.reader.glideutil;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ContextBitmapTarget extends SimpleTarget<Bitmap> {
    /**
     * Context passed on unchanged to GlideUtil.saveBitmap for each ready bitmap.
     */
    final Context context;

    ContextBitmapTarget(Context context) {
        this.context = context;
    }

    @Override public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        saveBitmap(bitmap, glideAnimation);
    }

    public void saveBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        GlideUtil.saveBitmap(bitmap, context);
    }
}
