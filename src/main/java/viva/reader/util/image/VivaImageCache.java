/*
 * Holds the shared in-memory bitmap cache, the table of which url each view currently wants, and
 * one lock per uri that serialises loading of that uri, all in one lazily created instance.
 * VivaCheckImgCache separately trims the image folder on external storage when it grows past a
 * size limit or free space runs low.
 */
package viva.reader.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import viva.reader.util.VivaLog;

public class VivaImageCache {

	/**
	 * The 5 MB default, used when getInstance creates the instance before initFeitonImageCache
	 * runs.
	 */
	public static final int BITMAP_CACHE_SIZE = 1024 * 1024 * 5;
	private final LruCache<String, Bitmap> bitmapCache;
	/**
	 * Keyed by a view's hashCode. It is synchronized because load-pool threads read it.
	 */
	private final Map<Integer, String> cacheKeysForImageView;
	private final Map<String, ReentrantLock> lockMap;

	private static VivaImageCache instance = null;

	private VivaImageCache(int memorySize) {
		bitmapCache = new SizedBitmapCache(this ,memorySize);
		cacheKeysForImageView = Collections.synchronizedMap(new HashMap<Integer, String>());
		// Strong keys: a uri keeps the same lock for the life of the cache.
		lockMap = new HashMap<String, ReentrantLock>();
	}

	
	public static void initFeitonImageCache(Context context) {
		final int memClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		int memorySize = BITMAP_CACHE_SIZE;
		// Takes the larger of 5 MB and an eighth of the app's memory class: 64 MB gives 8 MB,
		// while 32 MB gives 4 MB, so 5 MB is kept. An instance that already exists is left as it
		// is.
		memorySize = Math.max(memorySize, memClass / 8 * 1024 * 1024);
		if(instance == null){
			instance = new VivaImageCache(memorySize);
		}
	}


	public static VivaImageCache getInstance() {
		if (instance == null) {
			instance = new VivaImageCache(BITMAP_CACHE_SIZE);
		}
		return instance;
	}

	public LruCache<String, Bitmap> getBitmapCache(){
		return bitmapCache;
	}
	
	public Map<Integer, String> getCacheKeysForImageView() {
		return cacheKeysForImageView;
	}

	/**
	 * synchronized so that two threads asking for the same new uri get the same lock object.
	 */
	public synchronized ReentrantLock getLockForUri(String uri) {
		ReentrantLock lock = lockMap.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			lockMap.put(uri, lock);
		}
		return lock;
	}
	
	public void clearVivaBitmapCache(){
		VivaLog.d("VivaImageCache", "clearVivaBitmapCache()");
		cacheKeysForImageView.clear();;
		bitmapCache.evictAll();
	}
	
	public void VivaCheckImgCache() {

		String filePath = "viva5";
		File curDir = new File(Environment.getExternalStorageDirectory() , filePath);
		if(curDir.exists()){
			File imgDir = new File(curDir ,"img");
			File[] files =  imgDir.listFiles();
			if(files!=null){
				int sum = 0;
				int deleteNum = 0;
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					for(int i = 0 ; i < files.length ; i ++){
						sum += files[i].length();
					}
					
					VivaLog.d("VivaImageCache", "size of image is : " + sum / 1024 / 1024 + " M");
					VivaLog.d("VivaImageCache", "size of free space is : " + getFreeSpaceMb() + " M");
					VivaLog.d("VivaImageCache", "Start time: " + System.currentTimeMillis());
					
					try {
						// Over 100 MB of images or under 60 MB free: delete the oldest 80 %
						if(sum > 100 * 1024 * 1024 || 60 > getFreeSpaceMb()){
							
							// Files are sorted oldest first, and 80 % of the count plus one,
							// truncated, are deleted: 10 files gives (int)(8 + 1) = 9.
							deleteNum = (int) (files.length * 0.8 + 1);
							Arrays.sort(files, new LastModifiedComparator());
							for(int i = 0 ; i < deleteNum ; i ++){
								files[i].delete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					VivaLog.d("VivaImageCache", "end time: " + System.currentTimeMillis());
				}
			}
		}
	}
	
	private int getFreeSpaceMb(){
		StatFs statfs =  new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available bytes on external storage, block size times available blocks, returned in
		// whole MB.
		double bs = statfs.getBlockSize();
		double fs = statfs.getAvailableBlocks();
		double size = bs * fs;
		return (int) (size/1024/1024);
	}

	private class LastModifiedComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			return compareModified((File) o1, (File) o2);
		}

		/**
		 * Orders by lastModified ascending, so older files come first.
		 */
		public int compareModified(File file1, File file2) {
			return file1.lastModified() > file2.lastModified() ? 1
					: (file1.lastModified() == file2.lastModified() ? 0 : -1);
		}
	}

}
