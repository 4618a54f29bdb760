/*
 * Glide target that takes a loaded bitmap and stores it as a JPEG in FileUtil's image directory,
 * named by an MD5 of a size-tagged uri. It then shows that file in a SubsamplingScaleImageView,
 * scaled to the configured screen width. If the file cannot be written, it shows a copy of the
 * bitmap instead.
 */
package viva.reader.glideutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import viva.reader.activity.ComicPictureActivity;
import viva.reader.app.VivaApplication;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5Util;

final class BitmapFileTarget extends SimpleTarget {
    final Context context;
    final Bundle bundle;
    final String uri;
    final SubsamplingScaleImageView imageView;
    BitmapFileTarget(Context context,Bundle bundle,String uri,SubsamplingScaleImageView imageView){
        this.context=context;
        this.bundle=bundle;
        this.uri=uri;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Object o, GlideAnimation glideAnimation) {
        // Glide passes the resource untyped; it is cast to Bitmap here.
        saveAndShow((Bitmap) o,glideAnimation);
    }

    public void saveAndShow(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        FileOutputStream fos = null;
        // The cache key is the uri with only a width parameter when the context is a
        // ComicPictureActivity, and with size parameters otherwise. The key must be built before
        // the bundle is cleared, because both GlideUtil calls take the bundle.
        String md5Key=context instanceof ComicPictureActivity
                ? GlideUtil.appendWidthParam(bundle, uri)
                : GlideUtil.appendSizeParams(bundle, uri);
        if(bundle!=null){
            bundle.clear();
        }
        File picFile = new File(FileUtil.instance()
                .getImgDir(), MD5Util.getMD5(md5Key));
        try {
            // An existing file is reused as it is, so each key is written at most once. A new file
            // is created and then filled by compressing the bitmap as JPEG at quality 100.
            if (!picFile.exists()) {
                picFile.createNewFile();
                if (resource != null) {
                    fos = new FileOutputStream(picFile);
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            }
            // This scale makes the image width fill the screen width: a 1080-pixel screen and a
            // 540-pixel bitmap give 2.0. The view starts at the top-left corner (0, 0) with
            // orientation 0.
            float scale= VivaApplication.config.getWidth()*1.0f/resource.getWidth()*1.0f;
            imageView.setImage(ImageSource.uri(picFile.getAbsolutePath()),
                    new ImageViewState(scale, new PointF(0, 0), 0));
        } catch (IOException e) {
            e.printStackTrace();
            // Without a cache file, show a copy of the loaded bitmap directly at the fit-width scale.
            Bitmap copy = resource != null ? resource.copy(Bitmap.Config.ARGB_8888, false) : null;
            if (copy != null) {
                float scale= VivaApplication.config.getWidth()*1.0f/copy.getWidth()*1.0f;
                imageView.setImage(ImageSource.bitmap(copy),
                        new ImageViewState(scale, new PointF(0, 0), 0));
            }
        } finally {
            // fos is set only when a new file was written, so there is nothing to close when an
            // existing file was reused.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
