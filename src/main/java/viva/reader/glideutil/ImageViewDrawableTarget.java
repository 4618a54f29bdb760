/*
 * Glide target that shows a GlideDrawable in an ImageView. onResourceReady only passes the call to
 * GlideDrawableImageViewTarget, so it behaves like the base class.
 */
package viva.reader.glideutil;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

final class ImageViewDrawableTarget extends GlideDrawableImageViewTarget {


    ImageViewDrawableTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(glideDrawable, glideAnimation);
    }

}
