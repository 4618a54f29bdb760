/*
 * Fetches an app update through the system DownloadManager and opens the installer when it
 * finishes. startService passes the URL in an intent. onStartCommand encodes it with encodeGB,
 * enqueues a request for viva.apk in the public Downloads directory and saves the download id in
 * default preferences under vivadownloadid. A receiver registered in onCreate reacts to completed
 * downloads by calling queryDownloadStatus. That method looks up the saved id and, on success,
 * installs after a signature check and stops the service; on failure it removes the download and
 * resets the id to 0.
 */
package viva.reader.update;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import viva.reader.R;

public class UpdateService extends Service {
	public static final String UPDATE_URL = "update_url";
	private DownloadManager downloadManager;
	private SharedPreferences preferences;
	/**
	 * Kept static and replaced on each onCreate; onDestroy unregisters whatever this field holds.
	 */
	public static DownloadCompleteReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		receiver = new DownloadCompleteReceiver();
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service after killing it, because
		// the default return value is START_STICKY; nothing is downloaded then.
		if (intent != null) {
			String url = intent.getStringExtra(UPDATE_URL);
			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			startDownload(url);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void startDownload(String url) {
		String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+ "/viva.apk";
		File file = new File(filename);
		// Removing an old viva.apk first keeps DownloadManager from saving under another name, so
		// the file lands at the path that queryDownloadStatus checks.
		if (file.exists()) {
			file.delete();
		}
		Uri uri = Uri.parse(encodeGB(url));
		Request downloadRequest = new Request(uri);
		downloadRequest.setAllowedNetworkTypes(Request.NETWORK_WIFI
				| Request.NETWORK_MOBILE);
		// Wi-Fi and mobile data are both allowed, but the download waits while the phone is
		// roaming.
		downloadRequest.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the extension of the unencoded URL; a path ending in .apk gives
		// the package-archive type.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		downloadRequest.setMimeType(mimeString);
		downloadRequest.setVisibleInDownloadsUi(true);
		downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				"viva.apk");
		downloadRequest.setTitle(getText(R.string.app_name));
		long demoid = downloadManager.enqueue(downloadRequest);
		// This saved id is the only link between this request and the later completion broadcast.
		preferences.edit().putLong("vivadownloadid", demoid).apply();
	}

	public static void startService(Context context, String url) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra(UPDATE_URL, url);
		context.startService(intent);
	}

	public static void stopService(Context context) {
		Intent intent = new Intent(context, UpdateService.class);
		context.stopService(intent);
	}

	public static void queryDownloadStatus(Context context) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Query query = new Query();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Uses the id saved by startDownload, or 0 when none is stored or a failure has reset it.
		query.setFilterById(preferences.getLong("vivadownloadid", 0));
		Cursor cursor = downloadManager.query(query);
		if (cursor.moveToFirst()) {
			switch (cursor.getInt(cursor
					.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
			// Paused, pending and running downloads are left alone; the next completion broadcast
			// checks again.
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
						+ "/viva.apk";
				File file = new File(filename);
				if (file.exists() && isSignedAsInstalledApp(context, filename)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(filename)),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					stopService(context);
				}
				break;
			case DownloadManager.STATUS_FAILED:
				// A failed download is removed from DownloadManager and its id reset, so a later
				// query does not act on it again.
				downloadManager.remove(preferences.getLong("vivadownloadid", 0));
				preferences.edit().putLong("vivadownloadid", 0).apply();
				break;
			default:
				break;
			}
		}
		cursor.close();
	}

	private static boolean isSignedAsInstalledApp(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String encodeGB(String string) {
		int queryStart = string.indexOf('?');
		String query = queryStart >= 0 ? string.substring(queryStart) : "";
		String result = queryStart >= 0 ? string.substring(0, queryStart) : string;
		String[] splits = result.split("/");
		// encode every path segment after the host in GB2312 and join them again
		for (int i = 1; i < splits.length; i++) {
			try {
				splits[i] = i > 2 ? URLEncoder.encode(splits[i], "GB2312") : splits[i];
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			splits[0] = splits[0] + "/" + splits[i];
		}
		splits[0] = splits[0].replaceAll("\\+", "%20");
		return splits[0] + query;
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every finished download on the device triggers this, but queryDownloadStatus looks
			// only at the saved id.
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				queryDownloadStatus(context);
			}
		}
	}
}
