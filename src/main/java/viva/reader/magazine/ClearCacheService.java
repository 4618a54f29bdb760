package viva.reader.magazine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viva.reader.util.FileUtil;

/**
 * 清除缓存: deletes the cached images (the image cache and the large gallery pictures) and the
 * cached article copies off the main thread, then stops. Downloaded magazines are kept.
 */
public class ClearCacheService extends Service {

	private ExecutorService executor;

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		FileUtil fileUtil = FileUtil.instance();
		executor.execute(new CacheDeleteTask(this, fileUtil.getImgDir().getAbsolutePath()));
		executor.execute(new CacheDeleteTask(this, fileUtil.getNewsImgDir().getAbsolutePath()));
		executor.execute(new CacheDeleteTask(this, fileUtil.getTempArticle()));
		// Runs after the deletions above, since the executor has one thread.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
