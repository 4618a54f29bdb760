/*
 * Turns a Glide-loaded bitmap into a darkened image at half its width and height, with a play icon
 * centred on it, and saves the result to a file named from the MD5 of the key. onResourceReady
 * forwards to watermarkAndSave. Nothing is drawn or saved when the input bitmap or the resized
 * bitmap is null. After saving, the resized bitmap, the icon thumbnail and the decoded icon are
 * all recycled, whether or not the save failed.
 */
package viva.reader.glideutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.util.BitmapUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.MD5;

final class WatermarkSaveTarget extends SimpleTarget<Bitmap> {
    final String key;

    WatermarkSaveTarget(String key) {
        this.key = key;
    }

    @Override public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        watermarkAndSave(bitmap, glideAnimation);
    }

    public void watermarkAndSave(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        Bitmap scaleBitmap = null;
        if(bitmap!=null){
            // Asks BitmapUtil.zoomImg for half the original width and height, using integer
            // division. For example, 801x600 becomes 400x300.
            scaleBitmap = BitmapUtil.zoomImg(bitmap,bitmap.getWidth()/2,bitmap.getHeight()/2);
        }
        if(scaleBitmap!=null) {
            Bitmap bmp = BitmapFactory.decodeResource(VivaApplication.getAppContext().getResources(), R.drawable.player_start);
            // The icon is made square, with each side one fifth of the resized height.
            Bitmap start = ThumbnailUtils.extractThumbnail(bmp, scaleBitmap.getHeight()/5, scaleBitmap.getHeight()/5);
            Canvas stickCanvas = new Canvas(scaleBitmap);
            int width = scaleBitmap.getWidth();
            int height = scaleBitmap.getHeight();
            int startWidth = scaleBitmap.getHeight()/5;
            int startHeight = scaleBitmap.getHeight()/5;
            // These offsets centre the icon. For example, a 400x300 image gets a 60x60 icon at
            // (170, 120).
            int stikWidth = (width - startWidth) / 2;
            int stikHeight = (height - startHeight) / 2;
            Paint pla = new Paint();
            pla.setColor(Color.BLACK);
            pla.setAlpha(100);
            // Black at alpha 100 out of 255 darkens the whole image before the icon is drawn on
            // top.
            stickCanvas.drawRect(0, 0, width, height, pla);
            stickCanvas.drawBitmap(start, stikWidth, stikHeight, null);

            // The same key always gives the same file name, so a later save for that key writes to
            // the same file.
            File file = new File(FileUtil.instance().getImgDir(), MD5.md5(key));

            byte[] imagBuf = BitmapUtil.bitmap2Bytes(scaleBitmap);
            try {
                FileUtil.saveFile(file,imagBuf,0,imagBuf.length);
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                // These bitmaps are freed even when saving throws. After this point none of them
                // may be used again.
                if(scaleBitmap!=null&&!scaleBitmap.isRecycled()){
                    scaleBitmap.recycle();
                }
                if(start!=null&&!start.isRecycled()){
                    start.recycle();
                }
                if(bmp!=null&&!bmp.isRecycled()){
                    bmp.recycle();
                }
            }
        }
    }
}
