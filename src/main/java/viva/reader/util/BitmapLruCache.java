package viva.reader.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {

	final ImageCache imageCache;

	BitmapLruCache(ImageCache imagecache, int i) {
		super(i);
		imageCache = imagecache;
	}

	protected int sizeOf(Object obj, Object obj1) {
		return sizeOfBitmap((String) obj, (Bitmap) obj1);
	}

	protected int sizeOfBitmap(String s, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
