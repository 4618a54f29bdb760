/*
 * Glide module that sets the memory cache, bitmap pool, decode format and disk cache when Glide is
 * built; it registers no components.
 */
package viva.reader.glideutil;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideModelConfig implements GlideModule {
	
    @Override 
	public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator=new MemorySizeCalculator(context);
        // 5*1024*1024 gives a 5,242,880-byte memory cache.
        builder.setMemoryCache(new LruResourceCache(5*1024*1024));
        // The bitmap pool is 20% larger than the size MemorySizeCalculator suggests for this
        // device.
        builder.setBitmapPool(new LruBitmapPool((int) (calculator.getBitmapPoolSize()*1.2)));
        // Each setDiskCache replaces the factory set before it, so only the ImageDiskCacheFactory
        // set last takes effect.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,100*1024*1024));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context,100*1024*1024));
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        builder.setDiskCache(new ImageDiskCacheFactory(this));
    }

    @Override 
	public void registerComponents(Context context, Glide glide) {}
}
