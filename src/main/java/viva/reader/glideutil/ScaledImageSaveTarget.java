/*
 * Caches a Glide-loaded bitmap as a JPEG file named from its URL, then shows it in a
 * SubsamplingScaleImageView fitted to the configured width. onResourceReady forwards to
 * saveAndShow. saveAndShow writes the file when it is absent or the path is a GIF, and then loads
 * the view from that file. If creating or writing the file throws IOException, it shows an
 * in-memory copy of the bitmap instead. The write stream is closed in finally.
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

final class ScaledImageSaveTarget extends SimpleTarget<Bitmap> {
    final SubsamplingScaleImageView scaleView;
    /**
     * Only its ending is checked, to decide whether an existing cache file is rewritten.
     */
    final String path;
    final String url;

    ScaledImageSaveTarget(String url, String path, SubsamplingScaleImageView scaleView) {
        this.url = url;
        this.path = path;
        this.scaleView = scaleView;
    }

    @Override public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        saveAndShow(bitmap, glideAnimation);
    }

    public void saveAndShow(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The file name is the MD5 of the URL, so the same URL always maps to the same cache file.
        File file = new File(FileUtil.instance().getImgDir(), MD5Util.getMD5(url));

        FileOutputStream fosCache=null;
        try {
            // A file already cached for this URL is reused, unless path ends in ".gif". In that
            // case the file is rewritten with the new bitmap's JPEG encoding.
            if(!file.exists()|| path.endsWith(".gif")){
                file.createNewFile();
                if(bitmap!=null){
                    fosCache = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosCache);
                }
            }
            float width = VivaApplication.config.getWidth();
            // This scale makes the image span the configured width. For example, a width of 720
            // and a 1440-pixel bitmap give 0.5. The trailing *1.0f is applied after the division
            // and changes nothing.
            float scaleW = (width*1.0f) / bitmap.getWidth()*1.0f;
            // Only the minimum scale is set here, so the view keeps whatever maximum scale it
            // already had.
            scaleView.setMinScale(scaleW);
            // The view starts at the fit-width scale, with state centre (0,0) and orientation 0.
            scaleView.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(scaleW , new PointF(0, 0), 0));
        } catch (IOException e) {
            e.printStackTrace();
            // Without a cache file, show a copy of the loaded bitmap directly at the fit-width scale.
            Bitmap copy = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
            if(copy!=null){
                float scaleW = VivaApplication.config.getWidth() * 1.0f / copy.getWidth();
                scaleView.setMinScale(scaleW);
                scaleView.setImage(ImageSource.bitmap(copy), new ImageViewState(scaleW , new PointF(0, 0), 0));
            }
        } finally{
            // The stream exists only when the file was written, so the null check covers the reuse
            // path.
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
