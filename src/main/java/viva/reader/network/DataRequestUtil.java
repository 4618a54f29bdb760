/*
 * Runs the record-set request on the calling thread and returns the raw response text, which
 * DataParser parses. A null body gives null, and so does a body that cannot be decoded.
 */
package viva.reader.network;

import java.io.UnsupportedEncodingException;

import viva.reader.app.VivaApplication;
import viva.reader.util.Log;

/**
 * 文集页的同步请求，返回应答原文(由DataParser解析)，请求失败返回null
 */
public class DataRequestUtil {

	private static final String TAG = DataRequestUtil.class.getName();

	private static DataRequestUtil instance;

	private final HttpReq mHttpReq;

	private DataRequestUtil() {
		mHttpReq = new HttpReq(VivaApplication.getAppContext());
	}

	/**
	 * Lazily creates one shared instance; synchronized so that two threads cannot both build it.
	 */
	public static synchronized DataRequestUtil getInstance() {
		if (instance == null) {
			instance = new DataRequestUtil();
		}
		return instance;
	}

	public String getSimpleRecordSet(String setId) {
		// setId is appended without encoding, after the public parameters.
		String url = HttpHelper.URL_PREFIX + "getSimpleRecordSet.json?"
				+ HttpReq.buildPublicParams(VivaApplication.getAppContext(), null, false) + "&id=" + setId;
		byte[] bytes = mHttpReq.getHttpData(url, VivaHttpRequest.GET, null);
		if (bytes == null) {
			return null;
		}
		try {
			// The body is decoded as UTF-8.
			return new String(bytes, VivaHttpRequest.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
		}
		return null;
	}
}
