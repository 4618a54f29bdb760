package viva.reader.util.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * 资源缓存类
 *
 */
class SizedBitmapCache extends LruCache<String, Bitmap> {
    final VivaImageCache imageCache;

    /***
     * <pre>
     * Description: 初始化缓存
     *   
     * @param imageCache VivaImageCache的实例
     * @param maxSize 缓存容量上限
     * </pre>
     */
    SizedBitmapCache(VivaImageCache imageCache, int maxSize) {
        // maxSize is a byte budget, because sizeOf returns bitmap byte counts.
        super(maxSize);
        this.imageCache = imageCache;
    }

    /**
     * <pre>
     * Description: 缓存条目被移除时回调
     * </pre>
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
            Bitmap newValue) {
        // Called for evictions and also for explicit removal or replacement of a key. evicted is
        // true only when an entry was dropped to free space.
        onBitmapEvicted(evicted, key, oldValue, newValue);
    }

    /***
     * <pre>
     * Description: 缓存条目占用的大小
     * </pre>
     */
    @SuppressLint("NewApi")
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /***
     * <pre>
     * Description: 计算图片占用的字节数
     *   
     * @param key 缓存文件的key
     * @param value 缓存的图片
     * @return 图片大小
     * int
     * </pre>
     */
    @SuppressLint("NewApi")
    protected int bitmapSize(String key, Bitmap value) {
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 this counts the whole allocated buffer, which can be larger than the
            // pixels a reused bitmap currently uses.
            return value.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12/*
                                                * version codes.HONEYCOMB_MR1
                                                */) {
            return value.getByteCount();
        }
        // Sizes are in bytes and must match the unit of maxSize. Example: a 100x100 ARGB_8888
        // bitmap has 400 row bytes × 100 = 40000.
        return value.getRowBytes() * value.getHeight();
    }

    /***
     * <pre>
     * Description: 缓存条目移除操作回调(此处没就行任何的处理)
     *   
     * @param evicted true-被从缓存中驱逐
     * @param key 缓存文件的key
     * @param oldValue 旧快照
     * @param newValue 新快照
     * void
     * </pre>
     */
    protected void onBitmapEvicted(boolean evicted, String key,
            Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (evicted && oldValue != null) {
            oldValue.isRecycled();
        }
    }

}
