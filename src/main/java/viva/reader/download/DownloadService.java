package viva.reader.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.magazine.Zine;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

/**
 * 杂志下载服务: keeps the download queue of magazine issues. Screens talk to it through the static
 * start methods; every change of a download is stored in the download table and sent as a local
 * "download_action" broadcast carrying the Download under "download".
 */
public class DownloadService extends Service {

	public static final String ACTION_DOWNLOAD = "download_action";

	private static final String ACTION_ADD = "viva.reader.download.ADD";
	private static final String ACTION_ADD_ID = "viva.reader.download.ADD_ID";
	private static final String ACTION_STOP = "viva.reader.download.STOP";
	private static final String ACTION_START = "viva.reader.download.START";
	private static final String ACTION_REMOVE = "viva.reader.download.REMOVE";

	private static final String KEY_MAGAZINE = "magazine";
	private static final String KEY_MAGAZINE_ID = "magazine_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_DOWNLOAD = "download";
	private static final String KEY_DOWNLOADS = "downloads";

	Context context;

	DownloadTask downloadTask;

	ExecutorService executor;

	private Handler toastHandler;

	/**
	 * Downloads the issue. A loading dialog shows until the issue is in the download table.
	 */
	public static void startDownload(Context context, MagazineItem item) {
		ToastUtils.instance().showLoadingDialog(context);
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_ADD);
		intent.putExtra(KEY_MAGAZINE, item);
		context.startService(intent);
	}

	/**
	 * Downloads the issue with this id; its details are fetched first.
	 */
	public static void startDownload(Context context, String magazineId, int type) {
		ToastUtils.instance().showLoadingDialog(context);
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_ADD_ID);
		intent.putExtra(KEY_MAGAZINE_ID, magazineId);
		intent.putExtra(KEY_TYPE, type);
		context.startService(intent);
	}

	/**
	 * Stops a waiting or running download.
	 */
	public static void stopDownload(Context context, Download download) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_STOP);
		intent.putExtra(KEY_DOWNLOAD, download);
		context.startService(intent);
	}

	/**
	 * Queues a stopped or failed download again.
	 */
	public static void restartDownload(Context context, Download download) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_START);
		intent.putExtra(KEY_DOWNLOAD, download);
		context.startService(intent);
	}

	/**
	 * Takes the downloads out of the queue and marks them deleted in the download table.
	 */
	public static void removeDownloads(Context context, ArrayList<Download> downloads) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_REMOVE);
		intent.putParcelableArrayListExtra(KEY_DOWNLOADS, downloads);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		downloadTask = new DownloadTask(new ServiceDownloadListener(this));
		executor = Executors.newSingleThreadExecutor();
		toastHandler = new ServiceToastHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getAction() == null) {
			return START_NOT_STICKY;
		}
		String action = intent.getAction();
		if (ACTION_ADD.equals(action)) {
			MagazineItem item = (MagazineItem) intent.getSerializableExtra(KEY_MAGAZINE);
			addDownload(item);
		} else if (ACTION_ADD_ID.equals(action)) {
			final String id = intent.getStringExtra(KEY_MAGAZINE_ID);
			final int type = intent.getIntExtra(KEY_TYPE, 2);
			new Thread() {
				@Override
				public void run() {
					MagazineItem item = loadMagazine(id, type);
					if (item == null) {
						ToastUtils.instance().dismissLoadingDialog();
						showTost(getString(R.string.download_add_failed));
					} else {
						addDownload(item);
					}
				}
			}.start();
		} else if (ACTION_STOP.equals(action)) {
			Download download = intent.getParcelableExtra(KEY_DOWNLOAD);
			downloadTask.stopDownload(download);
		} else if (ACTION_START.equals(action)) {
			Download download = intent.getParcelableExtra(KEY_DOWNLOAD);
			downloadTask.addDownloadToStack(download);
		} else if (ACTION_REMOVE.equals(action)) {
			ArrayList<Download> downloads = intent.getParcelableArrayListExtra(KEY_DOWNLOADS);
			if (downloads != null) {
				for (Download download : downloads) {
					downloadTask.stopDownload(download);
				}
				new RemoveDownloadsThread(this, downloads).start();
			}
		}
		return START_NOT_STICKY;
	}

	private void addDownload(MagazineItem item) {
		if (item == null) {
			ToastUtils.instance().dismissLoadingDialog();
			return;
		}
		Download download = new Download(item);
		download.resetMagUri();
		new AddDownloadThread(this, download).start();
	}

	/**
	 * Starts the queue unless it runs already. A queue that runs dry ends and is started again by
	 * the next download.
	 */
	private void execute() {
		if (downloadTask.markRunning()) {
			new DownloadExecuteThread(this).start();
		}
	}

	/**
	 * Builds the issue from its details; null when they can't be had.
	 */
	private MagazineItem loadMagazine(String id, int type) {
		Result<Zine> result = new HttpHelper(this).getMagDetail(id);
		if (result == null || result.getCode() != 0 || result.getData() == null) {
			return null;
		}
		return result.getData().getMagazineItem(type);
	}

	/**
	 * Shows the message on the main thread.
	 */
	void showTost(String msg) {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putString("msgStr", msg);
		message.setData(data);
		toastHandler.sendMessage(message);
	}

	/**
	 * Announces the download to the screens that listen for it.
	 */
	void callReceiver(Download download) {
		Intent intent = new Intent(ACTION_DOWNLOAD);
		intent.putExtra(KEY_DOWNLOAD, download);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Stores the download when asked to, then announces it.
	 */
	void notifyDownload(Download download, boolean save) {
		if (save && download.getMagItem() != null) {
			DAOFactory.getDownloadDAO().updateDownload(download);
		}
		callReceiver(download);
		// A newly queued download gets the queue going.
		if (download.getStatus() == Download.WAITING && download.getMsgStatus() != Download.REMOVE) {
			execute();
		}
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
