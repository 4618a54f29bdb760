/*
 * Deletes the whole file tree rooted at the stored path when run, through FileUtil.deleteFileTree,
 * on whatever thread executes it.
 */
package viva.reader.magazine;

import java.io.File;

import viva.reader.util.FileUtil;

class CacheDeleteTask implements Runnable {
    final ClearCacheService cacheService;
    final String path;

    CacheDeleteTask(ClearCacheService cacheService, String path) {
        this.cacheService = cacheService;
        this.path = path;
    }

    @Override
    public void run() {
        FileUtil.deleteFileTree(new File(path));
    }
}
