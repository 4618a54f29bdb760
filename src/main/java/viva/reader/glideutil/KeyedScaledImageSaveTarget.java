/*
 * Caches a Glide-loaded bitmap as a JPEG file named from an integer key, then shows it in a
 * SubsamplingScaleImageView fitted to the configured width. onResourceReady forwards to
 * saveAndScale. saveAndScale writes the file only when it is absent and then loads the view from
 * that file. If creating or writing the file throws IOException, it shows an in-memory copy of the
 * bitmap instead. The write stream is closed in finally on every path.
 */
package viva.reader.glideutil;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import viva.reader.app.VivaApplication;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5Util;

final class KeyedScaledImageSaveTarget extends SimpleTarget<Bitmap> {
    final SubsamplingScaleImageView scaleView;
    final int key;

    KeyedScaledImageSaveTarget(int key, SubsamplingScaleImageView scaleView) {
        this.key = key;
        this.scaleView = scaleView;
    }

    @Override public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        saveAndScale(bitmap, glideAnimation);
    }

    public void saveAndScale(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The file name is the MD5 of the key's decimal text, so the same key always maps to the
        // same cache file.
        File file = new File(FileUtil.instance().getImgDir(), MD5Util.getMD5(key + ""));
        FileOutputStream fosCache=null;

        try {
            // An existing file is reused as it is, so a later bitmap for the same key never
            // overwrites it.
            if (!file.exists()) {
                file.createNewFile();
                if(bitmap!=null){
                    fosCache = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosCache);
                }
            }

            float width = VivaApplication.config.getWidth();
            // This scale makes the image span the configured width. For example, a width of 1080
            // and a 540-pixel bitmap give 2.0. The trailing *1.0f is applied after the division
            // and changes nothing.
            float scaleW = (width*1.0f) / bitmap.getWidth()*1.0f;
            scaleView.setMaxScale(10);
            // With the minimum set to the fit-width scale, the user cannot zoom out below full
            // width. The maximum is fixed at 10.
            scaleView.setMinScale(scaleW);
            // The view starts at the fit-width scale, with state centre (0,0) and orientation 0.
            scaleView.setImage(ImageSource.uri(file.getAbsolutePath()),
                    new ImageViewState(scaleW , new PointF(0, 0), 0));
        } catch (IOException e) {
            e.printStackTrace();
            // Without a cache file, show a copy of the loaded bitmap directly at the fit-width scale.
            Bitmap copy = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
            if(copy!=null){
                float scaleW = VivaApplication.config.getWidth() * 1.0f / copy.getWidth();
                scaleView.setMaxScale(10);
                scaleView.setMinScale(scaleW);
                scaleView.setImage(ImageSource.bitmap(copy), new ImageViewState(scaleW , new PointF(0, 0), 0));
            }
        } finally{
            // The stream is opened only when a new file is written, so the null check also covers
            // the reuse path.
            if(fosCache!=null){
                try {
                    fosCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
