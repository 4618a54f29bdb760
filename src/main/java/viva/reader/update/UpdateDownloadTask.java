/*
 * Downloads an APK on its own thread to viva.apk in the public download directory. If the file
 * carries the same signing certificates as the installed app, it opens the system package
 * installer on it. Non-network URLs and I/O errors end the thread without installing.
 */
package viva.reader.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import viva.reader.util.FileUtil;

public class UpdateDownloadTask extends Thread{
	
	private String url;
	
	private Context context;
	
	public UpdateDownloadTask(String url,Context context){
		this.url = url;
		this.context = context;
	}
	
	@Override
	public void run() {
		String filename = Environment.getExternalStoragePublicDirectory("/download")
				+ "/viva.apk";
		
		// URLUtil.isNetworkUrl accepts only http and https URLs; anything else skips the download.
		if(URLUtil.isNetworkUrl(url)){
			try {
				URL downloadUrl = new URL(url);
				FileOutputStream fos = null;
				InputStream is = null;
				HttpURLConnection huc = null;
				try {
					fos = new FileOutputStream(filename);
					huc = (HttpURLConnection)downloadUrl.openConnection();
					is = huc.getInputStream();
					// Copies in 1 KB chunks until read returns -1 at the end of the stream; an
					// existing viva.apk is overwritten.
					int size = 0;
					byte[] buf = new byte[1024];
					while ((size = is.read(buf)) != -1) {
						fos.write(buf, 0, size);
					}
					fos.close();
					is.close();
				} finally {
					// Covers the paths where an exception skipped the closes above, and always
					// releases the connection.
					FileUtil.closeQuietly(fos);
					FileUtil.closeQuietly(is);
					if (huc != null) {
						huc.disconnect();
					}
				}
				File file = new File(filename);
				// The install intent needs FLAG_ACTIVITY_NEW_TASK because it is started from a
				// plain Context on a background thread rather than from an activity.
				if(file.exists() && isSignedAsInstalledApp(context, filename)){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    intent.setDataAndType(Uri.fromFile(new File(filename)) , "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.run();
	}

	/**
	 * Returns true only when the archive parses and its signature array equals the installed
	 * package's array element by element, in the same order. An unparseable file, an archive
	 * without signatures or a missing package gives false.
	 */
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

}
