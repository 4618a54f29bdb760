/*
 * Reads connectivity state from ConnectivityManager, appends URL-encoded query parameters to a GET
 * address, and finds the device's IPv4 address. getLocalIpAddress depends on isWifiConnected to
 * choose between the Wi-Fi address and a scan of the network interfaces.
 */
package com.solnorix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, which is reported as not available.
		NetworkInfo ni = mgr.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * 当前连接的是否为WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = mgr.getActiveNetworkInfo();
		return ni != null && ni.isConnected()
				&& ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 把参数拼接到GET地址后面，值按UTF-8编码
	 */
	public static String getUrl(String url, List<? extends NameValuePair> params) {
		// With null or empty params the URL is returned unchanged.
		if (params == null || params.size() == 0) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		// 已有查询串时接在后面
		if (url.indexOf("?") < 0) {
			builder.append("?");
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			builder.append("&");
		}
		boolean first = true;
		for (NameValuePair pair : params) {
			if (!first) {
				builder.append("&");
			}
			first = false;
			// Names and values are both encoded. A null value becomes an empty string, giving
			// "k=".
			builder.append(encode(pair.getName()));
			builder.append("=");
			builder.append(encode(pair.getValue()));
		}
		return builder.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is unavailable, the raw value is returned unencoded.
			return value;
		}
	}

	/**
	 * 获取本机IP：WIFI下取WIFI分配的地址，否则取第一个非回环的IPv4地址
	 */
	public static String getLocalIpAddress(Context context) {
		if (isWifiConnected(context)) {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			int ip = info.getIpAddress();
			return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "."
					+ ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
		}
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback IPv4 address in the system's interface order, and
			// null when there is none or the scan fails.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
