/*
 * Disk cache factory for Glide: build returns a DiskLruCacheWrapper over FileUtil's image
 * directory, capped at 100*1024*1024 bytes. BitmapFileTarget writes its JPEG files into the same
 * directory.
 */
package viva.reader.glideutil;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import viva.reader.util.FileUtil;

class ImageDiskCacheFactory implements DiskCache.Factory{
    final GlideModelConfig config;

    ImageDiskCacheFactory(GlideModelConfig config) {
        this.config=config;

    }

    @Override
    public DiskCache build() {

         return DiskLruCacheWrapper.get(FileUtil.instance().getImgDir(),100*1024*1024);
    }
}
