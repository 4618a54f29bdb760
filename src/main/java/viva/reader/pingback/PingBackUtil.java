/*
 * Turns a PingBackBean into JSON with toJson, form-encodes it as the data field, and hands a POST
 * request to VivaGeneralUtil.sendHttpRequest. A failure while building the JSON or encoding it
 * ends the call after a log line, and nothing is sent.
 */
package viva.reader.pingback;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.Log;
import viva.reader.util.VivaGeneralUtil;

/**
 * 把统计记录转成JSON，异步POST给服务器：
 * URL_PREFIX + "pingback.json?" + 公共参数，正文为 data=<JSON>（URL编码）。
 * JSON: {"event":..,"source":..,"page":..,"referer":..,"time":毫秒,"extra":{"e43":..,...}}
 * 结果不处理，失败也不重发。
 */
public class PingBackUtil {
	private static final String TAG = "PingBackUtil";

	private static final String URL_PINGBACK = HttpReq.URL_PREFIX + "pingback.json?";

	public static void JsonToString(PingBackBean bean, Context context) {
		String json = toJson(bean);
		// toJson returns null after a JSONException, so the record is dropped here.
		if (json == null) {
			return;
		}
		Log.d(TAG, json);
		// The public parameters travel in the query string, and the record travels in the body.
		String url = URL_PINGBACK + HttpReq.buildPublicParams(context, null, false);
		byte[] body;
		try {
			// The JSON is URL-encoded first, and then the whole form body is turned into UTF-8
			// bytes; for example {"event":"1"} becomes data=%7B%22event%22%3A%221%22%7D.
			body = ("data=" + URLEncoder.encode(json, VivaHttpRequest.CHARSET_UTF8)).getBytes(VivaHttpRequest.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
			return;
		}
		VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.POST, body);
		request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=" + VivaHttpRequest.CHARSET_UTF8);
		VivaGeneralUtil.sendHttpRequest(context, request);
	}

	static String toJson(PingBackBean bean) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("event", bean.getEvent());
			obj.put("source", bean.getSource());
			obj.put("page", bean.getPage());
			obj.put("referer", bean.getReferer());
			obj.put("time", bean.getTime());
			PingBackExtra extra = bean.getJsonBeanExtra();
			// A record without extras gets no "extra" key at all, rather than an empty object.
			if (extra != null) {
				JSONObject extraObj = new JSONObject();
				for (Map.Entry<String, String> entry : extra.getMap().entrySet()) {
					extraObj.put(entry.getKey(), entry.getValue());
				}
				obj.put("extra", extraObj);
			}
		} catch (JSONException e) {
			Log.w(TAG, e);
			return null;
		}
		return obj.toString();
	}
}
