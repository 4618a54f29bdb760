package viva.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;

import viva.reader.download.comic.DownFileThread;
import viva.reader.network.HttpReq;

/**
 * 漫画下载服务: fetches the comic reader package in the background while a comic screen is open.
 * Its progress goes out as the "ComicDownloadService" broadcast the comic screens listen for:
 * "downstatus" (1 running, 2 complete, 0 failed), "percent", "Notify" while it runs (the screens
 * then offer the download popup) and "Complete" once the file is there. Stopping the service
 * drops the download.
 */
public class ComicDownloadService extends Service {

	public static final String ACTION = "ComicDownloadService";

	static final String FILE_NAME = "comicqn.apk";

	DownFileThread downloadThread;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1: // 下载失败
				sendState(0, 0, false, false);
				stopSelf();
				break;
			case -2: // 完成
				sendState(2, 100, false, true);
				stopSelf();
				break;
			default:
				sendState(1, msg.what, true, false);
				break;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A running download is kept; starting the service again does not restart it.
		if (downloadThread == null) {
			String path = new File(getCacheDir(), FILE_NAME).getAbsolutePath();
			downloadThread = new DownFileThread(handler, HttpReq.HOSTURL + "comic/" + FILE_NAME, path);
			new Thread(downloadThread).start();
		}
		return START_NOT_STICKY;
	}

	private void sendState(int status, int percent, boolean notify, boolean complete) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("downstatus", status);
		intent.putExtra("percent", percent);
		intent.putExtra("Notify", notify);
		intent.putExtra("Complete", complete);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		if (downloadThread != null) {
			downloadThread.interuptThread();
			downloadThread = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
