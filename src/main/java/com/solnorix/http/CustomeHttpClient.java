/*
 * Gives static HTTP helpers that share one lazily built Apache HttpClient. getClient sets
 * HTTP/1.1, UTF-8, a user agent, timeouts and a scheme registry that sends https through the
 * nested SslSocketFactory. The JSON POST worker returns the response body, or "" on a non-200
 * status or any exception. The GET worker reads a named cache file when the network is
 * unavailable. Otherwise it fetches the URL and stores a non-empty body under that cache name. The
 * public send methods only forward to these private workers.
 */
package com.solnorix.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.webkit.WebSettings;

import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.CacheFile;
import com.solnorix.utils.FileUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 *  便于网络请求的工具类
 *
 */
public class CustomeHttpClient {
	/**
	 * Built once and reused for every request; the Context of the first call decides the user
	 * agent.
	 */
	private static HttpClient httpClient;
	
	private CustomeHttpClient() {
	}
	
	/**
	 * 得到一个httpclient
	 * 加上超时时间以及设置响应当然也还是支持https的
	 */
	private static synchronized HttpClient getClient(Context context) {
		// Synchronized so concurrent first calls build only one client. The timeouts below allow
		// 1000 ms to get a pooled connection and 20000 ms each for connect and read.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Sends Expect: 100-continue, so request bodies wait for the server's go-ahead.
			HttpProtocolParams.setUseExpectContinue(params, true);
			// From API 17 the WebView default user agent is available; older devices use
			// AppConfigUtils.getUa.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				HttpProtocolParams.setUserAgent(params, WebSettings.getDefaultUserAgent(context));
			}else {
				HttpProtocolParams.setUserAgent(params, AppConfigUtils.getUa(context));
			}

			// 设置连接管理器的超时
			ConnManagerParams.setTimeout(params, 1000);
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			// 设置socket超时
			HttpConnectionParams.setSoTimeout(params, 20000);

			// 设置http和https支持
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// https connections on port 443 go through the layered factory below, which does its
			// own hostname check.
			schReg.register(new Scheme("https", new SslSocketFactory(), 443));

			// The thread-safe manager lets the single shared client serve concurrent requests.
			ClientConnectionManager conManager = new ThreadSafeClientConnManager(
					params, schReg);

			httpClient = new DefaultHttpClient(conManager, params);
		}
		return httpClient;
	}

	/**
	 * 发送json形式
	 */
	private static String postJson(Context context, String url, JSONObject jsonObject){
		// Declared outside the try so the catch block can abort a request that has already
		// started.
		HttpPost httpPost = null;
		String result = "";
		try {
			// A null jsonObject throws here and is caught below, so the method returns "".
			StringEntity reqEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			reqEntity.setContentType("application/json");
			httpPost = new HttpPost(url);
			httpPost.setEntity(reqEntity);
			
			HttpResponse httpResponse = getClient(context).execute(httpPost);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();

				// Reads with the platform default charset and drops line breaks, so a body of
				// "a\nb" comes back as "ab".
				BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
				StringBuffer buffer = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				result = buffer.toString();
				return result;
			} else {
				// Aborting releases the connection, because the non-200 body is never read.
				httpPost.abort();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are never thrown from this method; the caller only sees "" in their
			// place.
			if (httpPost != null) {
				httpPost.abort();
			}
			return result;
		}
	}
	
	/**
	 * 发送下载的post请求，图片
	 */
	private static String postImageJson(String url, JSONObject jsonObject) {
		return "";
	}
	
	/**
	 * Form形式
	 * @param formParams
	 * @return
	 */
	private static String postImageForm(String url, ArrayList<NameValuePair> formParams) {
		String result =null;
		return result;
		
	}

	/**
	 * 类似于浏览器缓存的代码，我们会把该url对应的json存到手机缓存中，网络不可用的时候就使用缓存内容
	 */
	private static String getWithCache(Context context, String url, List<? extends NameValuePair> formParams, String cacheName) throws Exception{
		// Offline, the result comes only from the cache file: "" when cacheName is empty, the file
		// is missing or its content is empty. Online, the result is "" unless the status is 200.
		String result=null;
		if(!NetworkUtils.isNetworkAvailable(context)){
			if(StringUtils.getInstance().isNullOrEmpty(cacheName)){
				result="";
			}else{
				CacheFile cf = FileUtils.getStringCache(cacheName,context);
				if(cf==null){
					result="";
				}else{
					if (StringUtils.getInstance().isNullOrEmpty(cf.fileContent)) {
						result="";
					}else {
						result=cf.fileContent;
					}
					
				}
			}
			
		}else{
			result="";
			// NetworkUtils.getUrl rebuilds the URL from formParams before the GET is sent.
			url = NetworkUtils.getUrl(url, formParams);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = getClient(context).execute(httpGet);
			// A non-200 status aborts the request and falls through to return "", leaving the
			// cache as it was.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
				StringBuffer buffer = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				result = buffer.toString();
				} catch (IOException e) {
					// Aborts the request and then rethrows. Exceptions from execute propagate the
					// same way, because the method declares Exception.
					httpGet.abort();
					throw e;
				}
				// Only a non-empty body is cached, so an empty reply never replaces earlier cached
				// content.
				if(!StringUtils.getInstance().isNullOrEmpty(result))
				FileUtils.saveStringToCache(context, cacheName,result);
				return result;
			} else {
				httpGet.abort();
			}
		}
		return result;
		
	}
	
	/**
	 * 发送json形式的数据
	 * @param context
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public static String sendHttpRequestByHttpClientPost(Context context,String url, JSONObject jsonObject) {
		return postJson(context, url, jsonObject);
	}
	/**
	 * json下载图片
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public static String sendHttpRequestByHttpClientPostImage(String url, JSONObject jsonObject) {
		return postImageJson(url, jsonObject);
	}
	/**
	 * Form文件
	 * @param url
	 * @param formParams
	 * @return
	 */
	public static String sendHttpRequestByHttpClientPostImage(String url, ArrayList<NameValuePair> formParams) {
		return postImageForm(url, formParams);
	}
	
	/**
	 * 有缓存处理的get接口
	 * @param context
	 * @param url
	 * @param formParams
	 * @param cacheName
	 * @return
	 * @throws Exception
	 */
	public static String sendHttpRequestByHttpClientGet(Context context,String url, List<? extends NameValuePair> formParams, String cacheName) throws Exception {
		// Callers must handle the exceptions from getWithCache, unlike the POST helper, which
		// swallows them.
		return getWithCache(context, url, formParams, cacheName);
	}
	
	
	
	
	/**
	 * Used as the layered factory for https. createSocket opens a fresh TLS connection to
	 * host:port, sets the server name for SNI, and rejects the socket if the certificate does not
	 * match the host.
	 */
	private static class SslSocketFactory implements LayeredSocketFactory {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// The given plain socket is not layered over; a new SSL socket replaces it, so it is
			// closed when autoClose asks for that.
			if (autoClose) {
				socket.close();
			}
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
			SSLSocket ss = (SSLSocket) sslSocketFactory.createSocket(InetAddress.getByName(host), port);
            // Enables every protocol the socket supports, including ones that are off by default.
            ss.setEnabledProtocols(ss.getSupportedProtocols());
            // setHostname is public from API 17. Earlier versions try it by reflection, and any
            // failure there is ignored, so no server name is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                sslSocketFactory.setHostname(ss, host);
            } else {
            	try {
                    Method setHostnameMethod = ss.getClass().getMethod("setHostname", String.class);
                    setHostnameMethod.invoke(ss, host);
				} catch (Exception e) {
				}
            }
            // getSession runs the handshake if it has not happened yet, so the certificate is
            // available to the check below.
            SSLSession session = ss.getSession();
            if (!hostnameVerifier.verify(host, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
            }
            return ss;
		}
		
		@Override
		public Socket connectSocket(Socket socket, String host, int port,
				InetAddress localAddress, int localPort, HttpParams params)
				throws IOException {
			// 不用
			return null;
		}

		@Override
		public Socket createSocket() throws IOException {
			// 不用
			return null;
		}

		@Override
		public boolean isSecure(Socket socket) throws IllegalArgumentException {
			// True only for an SSLSocket that is already connected.
			if (socket instanceof SSLSocket) {
				SSLSocket sslSocket = (SSLSocket) socket;
				return sslSocket.isConnected();
			}
			return false;
		}
        
        /**
         * Strict matching: the host must match a certificate name, and a wildcard covers only one
         * label.
         */
        final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();
	}
}
