/*
 * Glide target for a downloaded File. onResourceReady passes the file and the animation straight
 * to onFileReady.
 */
package viva.reader.glideutil;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

final class FileTarget extends SimpleTarget<File> {
    @Override public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
        onFileReady(file, glideAnimation);
    }

    public void onFileReady(File file, GlideAnimation<? super File> glideAnimation) {

    }
}
