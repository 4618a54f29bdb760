/*
 * Turns response text or bytes from the record-set page requests into a Result, reading the code
 * (-1 when absent) and the message, and filling data only when the code is 0. Empty input or text
 * that is not JSON returns null instead of a Result.
 */
package viva.reader.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.util.Log;

/**
 * 把文集页用到的应答文本解析成Result，文本为空或不是JSON时返回null
 */
public class DataParser {

	private static final String TAG = DataParser.class.getName();

	/**
	 * 文集的文章列表，data为RecordSetBean数组
	 */
	public static Result<ArrayList<RecordSetBean>> getSimpleRecordSet(Context context, String json, String setId) {
		// Checked before parsing so that a failed request, passed in as null or "", gives null
		// rather than a JSONException.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Result<ArrayList<RecordSetBean>> result = new Result<ArrayList<RecordSetBean>>();
			result.setCode(object.optInt("code", -1));
			result.setMsg(object.optString("message"));
			JSONArray data = object.optJSONArray("data");
			// Data stays null when the code is non-zero or "data" is missing or not an array, so a
			// Result with code 0 can still carry no list.
			if (result.getCode() == 0 && data != null) {
				// The token supplies the generic ArrayList<RecordSetBean> type for Gson; the
				// HttpHelper is built from the given context only to create it.
				ArrayList<RecordSetBean> list = new Gson().fromJson(data.toString(),
						new RecordSetBeanListToken(new HttpHelper(context)).getType());
				result.setData(list);
			}
			return result;
		} catch (JSONException e) {
			Log.w(TAG, "record set " + setId + ": " + e);
		}
		return null;
	}

	/**
	 * 发送类接口(评论、加入文集)，data为新对象的id
	 */
	public static Result<String> getSend(String json, Context context) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Result<String> result = new Result<String>();
			result.setCode(object.optInt("code", -1));
			result.setMsg(object.optString("message"));
			if (result.getCode() == 0) {
				// optString gives "" when "data" is absent.
				result.setData(object.optString("data"));
			}
			return result;
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
		return null;
	}

	/**
	 * 上传封面图的应答，data为上传后的图片地址数组，取第一个
	 */
	public static Result<String> getCover(byte[] bytes, int requestCode) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		try {
			// The bytes are decoded as UTF-8 before parsing; requestCode is used only in the log
			// line.
			JSONObject object = new JSONObject(new String(bytes, VivaHttpRequest.CHARSET_UTF8));
			Result<String> result = new Result<String>();
			result.setCode(object.optInt("code", -1));
			result.setMsg(object.optString("message"));
			JSONArray data = object.optJSONArray("data");
			// Only the first address is kept, and an empty array leaves data null.
			if (result.getCode() == 0 && data != null && data.length() > 0) {
				result.setData(data.optString(0));
			}
			return result;
		} catch (JSONException e) {
			Log.w(TAG, "cover " + requestCode + ": " + e);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e);
		}
		return null;
	}
}
