/*
 * Builds HTTP and HTTPS connections and Apache HTTP clients that use a proxy only when the active
 * network is mobile. The proxy comes from the system default first, then the http.proxyHost and
 * http.proxyPort JVM properties, then the carrier APN. queryApn reads that APN from the
 * preferred-APN provider and caches it in the static apn field. getHttpProxyHost serves the Apache
 * client builder and getProxy serves the URLConnection builders. Most failures are logged and turn
 * into a null result.
 */
package viva.reader.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class NetHelper {
	private static final String TAG = NetHelper.class.getSimpleName();
	public static final String USER_AGENT = "WH";
	public static final int CONNECTION_TIMEOUT = 30 * 1000;
	
	/**
	 * Read timeout in milliseconds, the same 30 s as CONNECTION_TIMEOUT.
	 */
	public static final int CONNECTION_TIMEOUT_LONG = 30 * 1000;

	private static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * Cached APN name, shared by both proxy resolvers and getAPN. A found value is kept for the
	 * life of the process. After an empty result or a failed query it stays null, so the next
	 * proxy lookup queries again.
	 */
	private static String apn = null;
	/**
	 * Stores the "apn" column (index 1 of the projection) of the preferred APN row. A null cursor
	 * sets "wifi" and an empty cursor sets null. An exception is only logged and leaves apn as it
	 * was.
	 */
	private static void queryApn(Context context){
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(APN_URI, new String[] { "_id", "apn", "type" }, null, null, null);
			// no APN provider available
			if (cursor == null) {
				apn = "wifi";
			} else {
				cursor.moveToFirst();
				if(cursor.isAfterLast()){
					apn=null;
				}else{
					apn = cursor.getString(1);
				}
			}
			
		} catch (Exception e) {
			Log.d(TAG, "====" + e.getMessage());
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Never queries, so this is null until a proxy lookup has found something.
	 */
	public static String getAPN() {
		return apn;
	}
	
	/**
	 * Mobile is checked before wifi, so "mobile" wins when both are up. Each state is read only
	 * when its info exists, and "" means neither is connected or connecting.
	 */
	public static String getNetType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		NetworkInfo.State wifi = null;
		if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return "mobile";
		}
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return "wifi";
		}
		return "";
	}

	/**
	 * Same resolution order as getProxy, but yields an HttpHost. A default host with port -1 gets
	 * port 80, and so does a JVM proxy host without http.proxyPort. A non-numeric http.proxyPort
	 * throws inside the try and gives null.
	 */
	public static HttpHost getHttpProxyHost(Context context){
		int port = -1;
		if (apn == null) {
			queryApn(context);
		}
		try {
			String host = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
			if (host == null) {
				host = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
				port = (portStr == null ? 80 : Integer.parseInt(portStr));
			}
			if(port == -1){
				port = 80;
			}
			
			if (host != null) {
				return new HttpHost(host, port);
			}
			
			// fall back to the carrier WAP proxy when no host is set but the apn is known
			if(apn != null && (apn.equalsIgnoreCase("cmwap") || apn.equalsIgnoreCase("uniwap"))){
				// This list accepts only cmwap and uniwap. getProxy also accepts 3gwap.
				return new HttpHost("10.0.0.172",80);
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return null;
	}
	
	/**
	 * Follows the same order as getHttpProxyHost: system default host, then JVM properties, then
	 * the WAP address for cmwap, uniwap or 3gwap. Returns null when none applies.
	 */
	private static java.net.Proxy getProxy(Context context){
		int port = -1;
		if (apn == null) {
			queryApn(context);
		}
		try {
			String host = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
			if (host == null) {
				host = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
				port = (portStr == null ? 80 : Integer.parseInt(portStr));
			}
			if(port == -1){
				port = 80;
			}
			if (host != null) {
				return new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
			}
			
			// fall back to the carrier WAP proxy when no host is set but the apn is known
			if(apn != null && (apn.equalsIgnoreCase("cmwap") 
					|| apn.equalsIgnoreCase("uniwap")
					|| apn.equalsIgnoreCase("3gwap"))){
				return new java.net.Proxy(java.net.Proxy.Type.HTTP ,new InetSocketAddress("10.0.0.172", 80));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Opens a connection with the given timeouts, going through getProxy only when the active
	 * network is mobile and a proxy is found. A malformed URL throws before the try. Any later
	 * exception is logged and null is returned, so callers must check for null.
	 */
	public static HttpURLConnection getConnection(Context context, String url,int connectTimeout,int readTimeout) throws IOException{		
		URL connectURL = new URL(url);
		HttpURLConnection connection = null;
		try {
			
			// on a mobile network, go through the proxy if one is configured
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if(info.getType() == ConnectivityManager.TYPE_MOBILE){
				java.net.Proxy proxy = getProxy(context);
				if(proxy != null){
					connection = (HttpURLConnection) connectURL.openConnection(proxy);
				}else{
					connection = (HttpURLConnection) connectURL.openConnection();
				}
			}else{
				connection = (HttpURLConnection) connectURL.openConnection();
			}
			
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectTimeout);
			
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return connection;
	}

	/**
	 * Uses 30 s for both the connect and the read timeout.
	 */
	public static HttpURLConnection getHttpConnection(Context context, String urlStr) throws IOException{
		
		return getConnection(context, urlStr,CONNECTION_TIMEOUT,CONNECTION_TIMEOUT_LONG);
	}
	/**
	 * https support; returns null on failure
	 */
	public static HttpsURLConnection getHttpsConnection(Context context, String urlStr) {
		HttpsURLConnection connection = null;
		try {
			// On every call this installs a new TLS context, with the default key and trust
			// managers, as the process-wide default socket factory. It therefore also covers HTTPS
			// connections opened elsewhere afterwards.
			SSLContext sSLContext = SSLContext.getInstance("TLS");
			sSLContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext.getSocketFactory());
			URL url = new URL(urlStr);
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// The proxy is looked up even on wifi but used only on mobile. An http URL fails the
			// cast and, like any other failure here, yields null.
			java.net.Proxy proxy = getProxy(context);
			if(info.getType()== ConnectivityManager.TYPE_MOBILE && proxy != null){
				connection = (HttpsURLConnection) url.openConnection(proxy);
			}else{
				connection = (HttpsURLConnection) url.openConnection();
			}
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(CONNECTION_TIMEOUT_LONG);
		} catch (Exception e) {
			connection = null;
		}
		return connection;
	}
	
	/**
	 * Socket timeout is fixed at CONNECTION_TIMEOUT and the user agent sent is "WH". With no
	 * active network the type stays -1 and no proxy is set. On mobile the HttpHost from
	 * getHttpProxyHost becomes the default route proxy. Proxy errors are logged and the client is
	 * still returned.
	 */
	@Deprecated
	public static DefaultHttpClient getHttpClient(Context context, int connectionTimeout){
		BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);

		String userAgent = Build.BRAND + " " + (Build.MODEL == null ? "" : Build.MODEL);
		userAgent = "WH";
		HttpProtocolParams.setUserAgent(params, userAgent);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			int type = -1;
			if (info != null) {
				type = info.getType();
			}
			if (type == ConnectivityManager.TYPE_MOBILE) {
				HttpHost proxy = getHttpProxyHost(context);
				if (proxy != null) {
					httpClient.getParams().setParameter("http.route.default-proxy", proxy);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "" + e);
		}
		return httpClient;
	}

	/**
	 * User agent is "VIVAANDROID"; http on port 80 uses plain sockets and https on 443 uses
	 * TlsSniSocketFactory. No proxy is set, and the caller must close the returned client.
	 */
	public static AndroidHttpClient getHttpClient(Context context) {
		AndroidHttpClient androidHttpClient =  AndroidHttpClient.newInstance("VIVAANDROID", context);
		final SchemeRegistry registry = androidHttpClient.getConnectionManager().getSchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https",  new TlsSniSocketFactory(), 443));
		return androidHttpClient;
	}

}
