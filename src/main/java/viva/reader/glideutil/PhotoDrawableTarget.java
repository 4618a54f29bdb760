/*
 * Shows a Glide-loaded drawable in the given ImageView. The override only forwards to super, so it
 * behaves exactly like the base GlideDrawableImageViewTarget.
 */
package viva.reader.glideutil;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Package-private and final, so only code in the glideutil package can create it, and it cannot be
 * subclassed.
 */
final class PhotoDrawableTarget extends GlideDrawableImageViewTarget {


    PhotoDrawableTarget(ImageView view) {
        super(view);
    }

    @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
            animation) {
        super.onResourceReady(resource, animation);
    }
}
