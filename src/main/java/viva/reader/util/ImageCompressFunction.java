/*
 * An RxJava mapping step that turns an image into a byte array. It decodes a downsampled bitmap
 * from the Uri at the given width and height, rotates it by the EXIF rotation read from path, and
 * PNG-encodes it. With compressQuality set, it then re-encodes as JPEG to fit maxSizeKb. A null
 * bitmap yields null.
 */
package viva.reader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;

final class ImageCompressFunction implements Function {
    final String path;
    final int width, height, maxSizeKb;
    final Context context;
    final Uri uri;
    final boolean compressQuality;

    ImageCompressFunction(Context context, Uri uri, int width, int height, String path, boolean compressQuality, int maxSizeKb){
        this.context = context;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.path = path;
        this.compressQuality = compressQuality;
        this.maxSizeKb = maxSizeKb;
    }

    @Override
    public Object apply(@NonNull Object src) throws Exception {
        // The incoming item must be a String or the cast throws ClassCastException; the string is
        // only handed on to compressBitmap.
        return compressBitmap((String) src);
    }

  public byte[] compressBitmap(@NonNull String absolutePathString) throws Exception {
        Bitmap bitmap = PicChooseUtil.decodeSampledBitmapFromUri(context,uri,width,height);
        bitmap = PicChooseUtil.rotateBitmap(bitmap, PicChooseUtil.readExifRotation(path));
        byte[] rtValue = null;
        if (bitmap!=null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Quality 100 matters little for PNG, which is lossless; this first encoding is what
            // gets returned when compressQuality is false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // When enabled, re-encodes as JPEG, lowering quality by 4 per pass (100, 96, 92...)
            // until the size in whole KB is at most maxSizeKb or quality 0 has been tried. Integer division makes 1023 bytes
            // count as 0 KB.
            if (compressQuality) {
                int quality = 100;
                while (quality >= 0 && baos.toByteArray().length / 1024 > maxSizeKb) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 4;
                }
            }

            // Holds the last encoding attempted, which can still exceed maxSizeKb if even quality
            // 0 did not get under it.
            rtValue = baos.toByteArray();

        }
        return rtValue;
    }


}
