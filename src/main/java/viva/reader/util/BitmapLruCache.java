package viva.reader.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import viva.reader.util.image.VivaImageCache;

class BitmapLruCache extends LruCache {

	final VivaImageCache imageCache;

	BitmapLruCache(VivaImageCache imagecache, int i) {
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
