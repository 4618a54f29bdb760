/*
 * An LruCache whose size is counted in bytes: sizeOf casts each entry to a String key and a Bitmap
 * value and measures the bitmap, so maxSize is a byte budget.
 */
package viva.reader.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import viva.reader.util.image.VivaImageCache;

class BitmapLruCache extends LruCache {

	final VivaImageCache imageCache;

	BitmapLruCache(VivaImageCache imageCache, int maxSize) {
		super(maxSize);
		this.imageCache = imageCache;
	}

	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		// For example, a 100x50 ARGB_8888 bitmap has 400 row bytes, so it costs 400 * 50 = 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
