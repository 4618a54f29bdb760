/*
 * Static helpers that check connectivity through ConnectivityManager and post a whole file as an
 * application/octet-stream body over HttpURLConnection, returning the reply as text. postFile
 * reads the file into memory, writes it, then reads the reply with readString. Errors end in null
 * returns instead of exceptions.
 */
package viva.reader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import viva.reader.R;
import viva.reader.util.BytesUtil;
import viva.reader.util.Log;
import viva.reader.widget.ToastUtils;

public class NetworkUtil {
	private static final String tag = NetworkUtil.class.getSimpleName();
	/**
	 * A null context is treated as connected. Otherwise the result is true only when an active
	 * network exists and reports connected.
	 */
	public static boolean isNetConnected(Context context)
    {
		if(context==null)
			return true;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
    }
	
	/**
	 * Checks the Wi-Fi network specifically, whichever network is active. Unlike isNetConnected, a
	 * null context is not handled here.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}
	
	/**
	 * 
	 * @Description 如果无网络，进行toast提示并返回false
	 * @param context
	 * @return false 无网络
	 * @return true 有网络
	 */
	public static boolean showToastIfNetDisable(Context context){
		// Inherits the null-context rule, so a null context shows no toast and returns true.
		if(!isNetConnected(context)){
			ToastUtils.instance().showTextToast(R.string.guidance_network_error);
			return false;
		}
		return true;
	}
	
	/**
	 * Reads to end of stream in 10 KB chunks and decodes with the platform default charset. The
	 * stream is left open for the caller, and any read error gives null instead of partial text.
	 */
	public static String readString(InputStream in) {
		BufferedInputStream bufin = new BufferedInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[10240];
		int len = 0;
		try {
			while ((len = bufin.read(data)) != -1) {
				out.write(data, 0, len);
			}
		} catch (IOException e) {
			return null;
		}

		return new String(out.toByteArray());
	}
	
	public static String postFile(String url, File file) {
		// Both timeouts default to 30000 ms.
		return postFile(url, file, 30000, 30000);
	}
	
	public static String postFile(String url, File file, int connectTimeout, int readTimeout) {
		// Missing paths and directories return null before any connection is opened.
		if (!file.exists() || !file.isFile())
			return null;

		HttpURLConnection conn = null;
		InputStream in = null;
		FileInputStream fin = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// The whole file is read into one array of file.length() bytes before writing; a null
			// result from BytesUtil.readBytes skips the request.
			int length = (int) file.length();
			conn.addRequestProperty("content-type", "application/octet-stream");
			fin = new FileInputStream(file);
			byte[] bytes = BytesUtil.readBytes(fin, length);
			if (bytes != null) {
				OutputStream out = new BufferedOutputStream(conn.getOutputStream()); 
				out.write(bytes);
				out.flush();
				in = conn.getInputStream();
				// Reaching the reply needs getInputStream to succeed; HttpURLConnection throws
				// IOException for error statuses, which lands in the branch below.
				return NetworkUtil.readString(in);
			} else {
				return null;
			}
		} catch (FileNotFoundException e) {
			// Each failure is logged and falls through to the null return at the end.
			Log.w(tag, e);
		} catch (MalformedURLException e) {
			Log.w(tag, e);
		} catch (IOException e) {
			Log.w(tag, e);
		} finally {
			// Closes the response stream first, then disconnects, then closes the file stream.
			try {
				if (in != null)
					in.close();
				if (conn != null)
					conn.disconnect();
				if (fin != null) {
					fin.close();
				}
			} catch (Exception e) {
				Log.w(tag, e);
			}
		}
		return null;
	}
}
