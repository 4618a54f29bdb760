/*
 * Fetches JSON from the reader's interface server over HttpURLConnection and builds the query
 * strings those requests carry. getGetResult and getPostResult derive a cache key with
 * buildCacheKey and may answer from the FileUtil cache; otherwise getHttpData returns the raw body
 * and parseAndCache parses it and stores it. In both, a failed read, fetch or parse yields
 * buildErrorResult's code -1 object instead of an exception. The static builders join app version,
 * channel, device id, login id and session id into ampersand-separated strings. An instance holds
 * only the context getHttpData uses to open connections.
 */
package viva.reader.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.util.BytesUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.GuideShowJudgementUtil;
import viva.reader.util.Log;
import viva.reader.util.MD5;
import viva.reader.util.NetHelper;

/**
 * HTTP 请求公共类
 * 
 */
public class HttpReq {

	/**
	 * Read once when the class loads, so setting the viva.host property later has no effect on
	 * this or any derived URL.
	 */
	public static final String HOSTURL = System.getProperty("viva.host", "http://interfacev5.reader.example/");

	public static final String URL_PREFIX = HOSTURL + "x1-interface-v5/json/";

	/**
	 * buildCacheKey matches this with contains, so any URL holding this text is fetched but never
	 * written to the cache.
	 */
	public final static String URL_DATALIST = URL_PREFIX + "newdatalist.json?";

	public final static String URL_GUIDANCE = URL_PREFIX + "login.json?";

	public static final String TAG = HttpReq.class.getName();

	/**
	 * Used only by getHttpData, to open connections through NetHelper.
	 */
	private Context appContext;

	public HttpReq(Context context) {
		appContext = context;
	}

	/**
	 * Logs every URL at error level, then passes requestNet true, so a cache miss always falls
	 * through to the network.
	 */
	public JSONObject getGetResult(String url, boolean local) {
		Log.e(TAG, "request url = " + url);
		return getGetResult(url, local, true);
	}

	/**
	 * Sends a GET and discards the body; failures are swallowed inside getHttpData.
	 */
	public void requestURL (String url){
		getHttpData(url, VivaHttpRequest.GET, "");
	}

	/**
	 * Unlike the GET variant there is no requestNet flag: with local true a cache hit answers
	 * without contacting the server, and a miss always goes to the network.
	 */
	public JSONObject getPostResult(String url, String postData, boolean local) {
		String cacheFileName;
		byte[] bytes;
		// The POST body is part of the key, so the same URL with different form data is cached in
		// separate files.
		cacheFileName = buildCacheKey(url, postData);
		if (local) {
			bytes = FileUtil.instance().getXml(cacheFileName);
			if (bytes != null) {
				try {
					return new JSONObject(new String(bytes, VivaHttpRequest.CHARSET_UTF8));
				} catch (UnsupportedEncodingException e) {
					Log.w(TAG, e);
				} catch (JSONException e) {
					Log.w(TAG, e);
				}
				// A cached file that cannot be decoded or parsed yields the error object; the
				// network is not tried as a fallback.
				return buildErrorResult();
			}
		}

		bytes = getHttpData(url, VivaHttpRequest.POST, postData);
		if (bytes == null)
			return buildErrorResult();
		try {
			return parseAndCache(bytes, cacheFileName);
		} catch (IOException e) {
			Log.w(TAG, e);
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
		return buildErrorResult();
	}

	/**
	 * 生成缓存文件名：数据列表不缓存，发现页固定为"-1"，其余为去掉sid、时间戳和经纬度后的地址的MD5
	 */
	private static String buildCacheKey(String url, String postData) {
		String cacheKey;
		// Data-list responses get a null key, which parseAndCache treats as do not save.
		if (url.contains(URL_DATALIST)) {
			cacheKey = null;
		} else if (url.contains(HttpHelper.URL_DISCOVER)) {
			// Placeholder key; parseAndCache swaps it for a per-user key derived from the
			// response's uid.
			cacheKey = "-1";
		} else {
			// The leading "&sid=" means the session id is stripped only when it is not the first
			// query parameter, since a first parameter follows '?', which becomes '_' below.
			String sid = "&sid=" + Login.getSessionId(VivaApplication.getAppContext());
			// Worked example: ".../json/foo.json?id=3&sid=ab&t=1700&latlng=1.0,2.0" becomes
			// "foo.json_id=3". "&type=" survives because the pattern needs '=' right after 't'.
			String odId = url.substring(url.lastIndexOf('/') + 1).replace('?', '_').replace(sid, "").replaceAll("&t=\\d*", "").replaceAll("&latlng=[^&]*", "");
			if (postData == null) {
				cacheKey = MD5.md5(odId);
			} else {
				// The session id is removed from the body too, so the same request maps to the
				// same file across sessions.
				cacheKey = MD5.md5(odId + "_" + postData.replace(sid, ""));
			}
		}
		return cacheKey;
	}

	/**
	 * Returns cached JSON, the error object when the cached file is unreadable, null when local is
	 * set, the cache misses and requestNet is false, and otherwise the parsed network result.
	 */
	public JSONObject getGetResult(String url, boolean local, boolean requestNet) {
		String cacheFileName = buildCacheKey(url, null);
		byte[] bytes;
		if (local) {
			bytes = FileUtil.instance().getXml(cacheFileName);
			if (bytes != null) {
				try {
					return new JSONObject(new String(bytes, VivaHttpRequest.CHARSET_UTF8));
				} catch (UnsupportedEncodingException e) {
					Log.w(TAG, e);
				} catch (JSONException e) {
					Log.w(TAG, e);
				}
				return buildErrorResult();
			}
			if (!requestNet) {
				return null;
			}
		}

		// GET sends no body, so postData is null.
		bytes = getHttpData(url, "GET", null);
		if (bytes == null) {
			return buildErrorResult();
		}

		try {
			return parseAndCache(bytes, cacheFileName);
		} catch (IOException e) {
			Log.w(TAG, e);
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
		return buildErrorResult();
	}

	/**
	 * The fallback every read path returns on failure: {"code":-1,"message":"网络错误"}. Callers tell
	 * success from failure by this code.
	 */
	private JSONObject buildErrorResult() {
		JSONObject errorJson = new JSONObject();
		try {
			errorJson.put("code", -1);
			errorJson.put("message", "网络错误");
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
		return errorJson;
	}

	/**
	 * Takes a connection the caller has already set up. It returns null for a null connection, a
	 * non-200 status, an empty body, or a read or parse failure. Unlike getHttpData, the body is
	 * decoded as is, with no gzip check.
	 */
	public JSONObject processResponse(HttpURLConnection http) {
		JSONObject result = null;
		InputStream is = null;
		if (http != null) {
			try {
				if (http.getResponseCode() != 200) {
					// This early return still runs the finally block, so the connection is
					// disconnected either way.
					return result;
				}
				is = http.getInputStream();
				byte[] bytes = BytesUtil.readBytes(is, http.getContentLength());
				String cont = new String(bytes, VivaHttpRequest.CHARSET_UTF8);
				if (TextUtils.isEmpty(cont)) {
					return result;
				}
				result = new JSONObject(cont);
			} catch (IOException e) {
				Log.w(TAG, e);
			} catch (JSONException e) {
				Log.w(TAG, e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
				if (http != null) {
					http.disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Parsing comes before saving, so a body that is not valid JSON throws JSONException and is
	 * never written to the cache.
	 */
	private JSONObject parseAndCache(byte[] bytes, String cacheFileName) throws IOException, JSONException {
		JSONObject result;
		if (bytes == null) {
			result = buildErrorResult();
		} else {
			String jsonStr = new String(bytes, VivaHttpRequest.CHARSET_UTF8);
			result = new JSONObject(jsonStr);
			if ("-1".equals(cacheFileName)) {
				// Code -1205 blanks "data", so optJSONObject below finds no object and the key
				// stays "-1"; the returned object is changed but the saved bytes are still the raw
				// body.
				if (result.has("code") && result.optInt("code") == -1205) {
					result.put("data", "");
				}
				JSONObject data = result.optJSONObject("data");
				if (data != null) {
					int id = data.optInt("uid");
					// Example: data {"uid":42} gives the key MD5("login_") followed by "42", so
					// each account's discover response has its own file.
					cacheFileName = MD5.md5("login_") + id;
				}
			}
			// Null only for data-list URLs; every other response, including discover ones without
			// a uid, is saved.
			if (cacheFileName != null) {
				FileUtil.instance().saveXml(cacheFileName, bytes);
			}
		}

		return result;
	}

	/**
	 * 执行Http请求
	 * 
	 * @param url
	 *            请求地址
	 * @param method
	 *            请求方法{GET/POST}
	 * @param postData
	 *            当请求方法{POST}生效
	 * @return 返回null，代表请求出错
	 */
	public byte[] getHttpData(String url, String method, String postData) {
		HttpURLConnection http = null;
		OutputStream os = null;
		InputStream is = null;
		byte[] bytes = null;

		try {
			// NetHelper may return no connection, in which case the result is null, the documented
			// error value.
			http = NetHelper.getHttpConnection(appContext, url);
			if (http == null) {
				return bytes;
			}
			http.setRequestMethod(method);
			http.setDoInput(true);

			// This sets a process-wide property, so it affects every HttpURLConnection opened
			// afterwards, not only this one.
			System.setProperty("http.keepAlive", "false");
			
			// Asks for a compressed body; a gzip response is unwrapped after the status check.
			http.setRequestProperty("Accept-Encoding", "gzip, deflate");

			if ("POST".equals(method)) {
				// Output must be enabled before connect for getOutputStream to work below.
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + VivaHttpRequest.CHARSET_UTF8);
			}
			http.setRequestProperty("Charset", VivaHttpRequest.CHARSET_UTF8);
			try {
				// A connection failure is logged and returns null without reaching the response
				// code.
				http.connect();
			} catch (Exception e) {
				Log.d(TAG, url + "--" + e);
				e.printStackTrace();
				return bytes;
			}
			if ("POST".equals(method)) {
				// An empty or null postData still opens the output stream but writes nothing.
				os = http.getOutputStream();
				if (!TextUtils.isEmpty(postData)) {
					os.write(postData.getBytes());
					os.flush();
				}
			}

			// Any status other than 200, including other 2xx codes, gives null.
			if (http.getResponseCode() != 200) {
				return bytes;
			}
			is = http.getInputStream();
			if ("gzip".equals(http.getContentEncoding())) {
				is = new GZIPInputStream(is);
			}
			// Content-Length is passed unchanged: -1 when the header is missing, and the
			// compressed size when the body is gzip.
			bytes = BytesUtil.readBytes(is, http.getContentLength());
		} catch (Exception e) {
			// Any exception from the calls above, including a failing GZIPInputStream, is logged
			// and gives null; the finally block still closes both streams and disconnects.
			Log.w(TAG, url + "--" + e);
			return bytes;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
			if (http != null) {
				http.disconnect();
			}
		}
		return bytes;
	}

	public static String buildADParams(Context context, int type){

		// The result has no leading '?' or '&'; the order is platform, installversion, channelno,
		// mid, uid, sid, type, so type 2 ends the string with "&type=2".
		StringBuilder pubParams = new StringBuilder();
		pubParams.append("platform=android&installversion=")
		.append(VivaApplication.sVersion).append(
				"&channelno=").append(VivaApplication.sChannel);

		pubParams.append("&mid=").append(DeviceUtil.getIMEI(context))
				.append(
						"&uid=").append(
						Login.getLoginId(context));
		pubParams.append("&sid=").append(
				Login.getSessionId(context));

		pubParams.append("&type=").append(type);
		return pubParams.toString();
	}

	/**
	 * 根据不同的登录方式，组成不同的url路径
	 *
	 * @param authorize
	 *            第三方帐号登录Model
	 * @return
	 */
	public static String buildPublicParams(Context context,
			AuthorizeModel authorize, boolean isFirstStart) {
		StringBuilder pubParams = new StringBuilder();

		pubParams.append("platform=android&installversion=")
				.append(VivaApplication.sVersion).append(
						"&channelno=").append(VivaApplication.sChannel);
		pubParams.append("&mid=").append(DeviceUtil.getIMEI(context));

		double latitude = VivaApplication.getInstance().getTitude();
		double longitude = VivaApplication.getInstance().getGitude();
		// Location is sent as "lat,lng"; buildCacheKey strips this parameter so cache files do not
		// depend on position.
		pubParams.append("&latlng=").append(latitude).append(",").append(longitude);

		if (authorize == null) {
			// Without an authorize model only the local login id and session id identify the user;
			// no sign or type is sent.
			pubParams.append("&uid=").append(Login.getLoginId(context));
			pubParams.append("&sid=").append(
					Login.getSessionId(context));
		} else {
			/*
			 * 第一次信应用将sign的值赋为15
			 */
			if (GuideShowJudgementUtil.getIsFirstToApp(context) || Login.getIsFirstToVersionApp(context)) {
				// sign is 15 on a first launch of the app or of this version; otherwise
				// isFirstStart chooses 15 or 14.
				pubParams.append("&sign=").append(15);

			} else {
				if (isFirstStart) {
					pubParams.append("&sign=").append(15);
				} else {
					pubParams.append("&sign=").append(14);
				}
			}

			// When the model carries no type or share id, the type is taken from the stored user
			// and written back into the caller's authorize object, so later calls see the filled
			// type.
			if (authorize.getType() == -1 && authorize.getShare_id() == null) {
				UserInfoModel user = DAOFactory.getUserDAO().getUser(
						Login.getLoginId(context));
				int type = user.getUser_type();
				authorize.setType(type);
				// Types 2 to 5 identify by share id with their own type; any other type sends the
				// local user id as type 1.
				if (type == 3 || type == 2 || type == 4 || type == 5) {
					pubParams.append("&uid=").append(user.getShare_id());
					pubParams.append("&type=").append(user.getUser_type());
				} else {
					pubParams.append("&uid=").append(user.getId());
					pubParams.append("&type=").append(1);
				}

			} else {
				// In this branch no sid is sent, and uid appears only when a share id exists.
				pubParams.append("&type=").append(authorize.getType());
				if (authorize.getShare_id() != null) {
					pubParams.append("&uid=").append(authorize.getShare_id());
				}
			}

		}

		String result = pubParams.toString();
		pubParams.setLength(0);

		return result;
	}

	/**
	 * 根据不同的登录方式，组成不同的url路径
	 *
	 * @param authorize
	 *            第三方帐号登录Model
	 * @return
	 */
	public static String buildUpImamgeParams(Context context,
			AuthorizeModel authorize, boolean isFirstStart) {
		// Same rules as buildPublicParams, except that the stored-user branch sends only uid, with
		// no type parameter.
		StringBuilder pubParams = new StringBuilder();
		pubParams.append("platform=android&installversion=")
				.append(VivaApplication.sVersion).append("&channelno=")
				.append(VivaApplication.sChannel);

		pubParams.append("&mid=").append(DeviceUtil.getIMEI(context));

		double latitude = VivaApplication.getInstance().getTitude();
		double longitude = VivaApplication.getInstance().getGitude();
		pubParams.append("&latlng=").append(latitude).append(",").append(longitude);

		if (authorize == null) {
			pubParams.append("&uid=").append(Login.getLoginId(context));
			pubParams.append("&sid=").append(
					Login.getSessionId(context));
		} else {
			/*
			 * 第一次信应用将sign的值赋为15
			 */
			if (GuideShowJudgementUtil.getIsFirstToApp(context) || Login.getIsFirstToVersionApp(context)) {
				pubParams.append("&sign=").append(15);

			} else {
				if (isFirstStart) {
					pubParams.append("&sign=").append(15);
				} else {
					pubParams.append("&sign=").append(14);
				}
			}
			if (authorize.getType() == -1 && authorize.getShare_id() == null) {
				UserInfoModel user = DAOFactory.getUserDAO().getUser(
						Login.getLoginId(context));
				int type = user.getUser_type();
				authorize.setType(type);
				// authorize still gets its type set above, even though no type is appended here.
				if (type == 3 || type == 2 || type == 4 || type == 5) {
					pubParams.append("&uid=").append(user.getShare_id());
				} else {
					pubParams.append("&uid=").append(user.getId());
				}

			} else {
				pubParams.append("&type=").append(authorize.getType());
				if (authorize.getShare_id() != null) {
					pubParams.append("&uid=").append(authorize.getShare_id());
				}
			}

		}
		return pubParams.toString();
	}

	/**
	 * 登录相关接口加token参数
	 * 
	 * @param authorize
	 *            第三方帐号登录Model
	 * @return
	 */
	public static String buildLoginParams(Context context,
			AuthorizeModel authorize) {
		StringBuilder pubParams = new StringBuilder();
		pubParams.append("platform=android&installversion=")
				.append(VivaApplication.sVersion)
				.append("&channelno=" ).append(VivaApplication.sChannel);
		
		if (authorize == null) {
			pubParams.append("&uid=").append(Login.getLoginId(context));
			 // With no authorize model the type always comes from the stored user for the current
			 // login id.
			 int type = DAOFactory.getUserDAO().getUser(Login.getLoginId(context)).getUser_type();
            pubParams.append("&type=").append(type);
		} else {
			// The stored user is fetched in both sub-branches, but it is only read when authorize
			// has no type and no share id.
			UserInfoModel user = DAOFactory.getUserDAO().getUser(
					Login.getLoginId(context));
			int type = user.getUser_type();
			if (authorize.getType() == -1 && authorize.getShare_id() == null) {
				authorize.setType(type);
				// Types 2, 3 and 5 and the type 4 branch below append the same four parameters,
				// all taken from the stored user.
				if (type == 3 || type == 2 || type == 5) {
					pubParams.append("&uid=").append(user.getShare_id());
					pubParams.append("&type=").append(user.getUser_type());
					pubParams.append("&token=").append(user.getLoginToken());
					pubParams.append("&isAuth=").append(true);
				} else if (type == 4) {
					pubParams.append("&uid=").append(user.getShare_id());
					pubParams.append("&type=").append(user.getUser_type());
					pubParams.append("&token=").append(user.getLoginToken());
					pubParams.append("&isAuth=").append(true);
				}else {
					// Other stored types send type 1 and isAuth false, with no uid here; the login
					// id still goes out as visitorid below.
					pubParams.append("&type=").append(1);
					pubParams.append("&isAuth=").append(false);
				}
			} else {
				if (authorize.getType() == 4) {
					// For type 4 the token comes from the authorize model, not the stored user.
					pubParams.append("&uid=").append(authorize.getShare_id());
					pubParams.append("&type=").append(authorize.getType());
					pubParams.append("&token=").append(authorize.getToken());
					pubParams.append("&isAuth=").append(true);
				} else {
					pubParams.append("&type=").append(authorize.getType());
					// uid and isAuth true are sent only with a non-empty share id; no token is
					// sent for these types.
					if (!TextUtils.isEmpty(authorize.getShare_id())) {
						pubParams.append("&uid=").append(
								authorize.getShare_id());
						pubParams.append("&isAuth=").append(true);
					}
				}

			}
		}
		// mid, sid and visitorid are appended in every case, and visitorid is always the local
		// login id.
		pubParams.append("&mid=").append(DeviceUtil.getIMEI(context));
				pubParams.append("&sid=").append(
						Login.getSessionId(context));
		
		pubParams.append("&visitorid=").append(Login.getLoginId(context));
		String result = pubParams.toString();
		pubParams.setLength(0);

		return result;
	}

	/**
	 * 添加电话信息到请求地址上
	 * 
	 * @param phone
	 *            电话号码
	 * @param yzm
	 *            验证码
	 * @param token
	 *            Ｔｏｋｅｎ
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static String addPhoneParams(Context context, boolean isSid,
			boolean isMid, String phone, String yzm, String token) {
		StringBuilder approveParam = new StringBuilder();
		approveParam.append("platform=android&installversion=").append(
				VivaApplication.sVersion).append("&channelno=")
				.append(VivaApplication.sChannel);
		approveParam.append("&uid=").append(Login.getLoginId(context));
		if (isMid)
			approveParam.append("&mid=").append(DeviceUtil.getIMEI(context));
		if (isSid)
			approveParam
					.append("&sid=").append(Login.getSessionId(
							context));

		/** type=4&token=%s&isAuth=true */
		if (!isSid && isMid && TextUtils.isEmpty(yzm)) {
			approveParam.append("&type=").append(4);
			approveParam.append("&token=").append(token);
			approveParam.append("&isAuth=").append(true);
			approveParam.append("&visitorid=").append(Login.getLoginId(context));
		}

		// Empty phone or code values are left out rather than sent blank.
		if (!TextUtils.isEmpty(phone))
			approveParam.append("&phoneno=").append(phone);
		if (!TextUtils.isEmpty(yzm))
			approveParam.append("&phonecode=").append(yzm);

		return approveParam.toString();
	}

	/**
	 * 添加任务信息到请求地址上
	 * 
	 * @param taskId
	 *            任务id，大于0时才添加任务参数
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static String addTaskParams(Context context, int taskId,
			int taskcategory) {
		StringBuilder approveParam = new StringBuilder();
		approveParam.append("platform=android&installversion=")
				.append(VivaApplication.sVersion).append("&channelno=")
				.append(VivaApplication.sChannel);
		approveParam.append("&uid=").append(
				Login.getLoginId(VivaApplication.getAppContext()));
		approveParam.append("&mid=").append(
				DeviceUtil.getIMEI(VivaApplication.getAppContext()));
		// A taskId of 0 or below leaves out both taskid and category.
		if (taskId > 0) {
			approveParam.append("&taskid=").append(taskId);
			approveParam.append("&category=").append(taskcategory);
		}

		return approveParam.toString();
	}

	/**
	 * 添加漫画相关参数
	 *
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static String addComicListParams(int group, int pageindex, int pagesize) {
		StringBuilder approveParam = new StringBuilder();
		// The base string starts with '&', so this result does too.
		approveParam.append(getComicBaseParams());
		approveParam.append("&group=").append(group);
		approveParam.append("&pageindex=").append(pageindex);
		approveParam.append("&pagesize=").append(pagesize);
		return approveParam.toString();
	}

	/**
	 * 添加漫画相关参数
	 *
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static String addComicDetailParams(String comicId) {
		StringBuilder approveParam = new StringBuilder();
		approveParam.append(getComicBaseParams());
		approveParam.append("&comic_id=").append(comicId);
		return approveParam.toString();
	}

	/**
	 * Unlike the other builders, this string begins with "&uid=", so it is meant to be appended
	 * after parameters that already exist.
	 */
	public static String getComicBaseParams() {
		StringBuilder approveParam = new StringBuilder();
		approveParam.append("&uid=").append(
				Login.getLoginId(VivaApplication.getAppContext()));
		approveParam.append("&platform=android&installversion=")
				.append(VivaApplication.sVersion).append("&channelno=")
				.append(VivaApplication.sChannel);
		approveParam.append("&sid=")
				.append(Login.getSessionId(VivaApplication.getAppContext()));
		return approveParam.toString();
	}

	/**
	 * 添加漫画相关参数
	 *
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static Object addChapterDetailParams(String comicId, String chapterId) {
		// Returns Object even though the value is a String, so callers must call toString or cast.
		StringBuilder approveParam = new StringBuilder();
		approveParam.append(getComicBaseParams());
		approveParam.append("&comic_id=").append(comicId);
		approveParam.append("&chapter_id=").append(chapterId);
		return approveParam.toString();
	}

	/**
	 * 添加漫画相关参数
	 *
	 * @return 以?拼接的参数[不带http链接地址]
	 */
	public static Object addComicShareParams(String comicId, String chapterId) {
		StringBuilder approveParam = new StringBuilder();
		// Omits uid, which the other comic builders send through getComicBaseParams, and also
		// begins with '&'.
		approveParam.append("&platform=android&installversion=")
				.append(VivaApplication.sVersion).append("&channelno=")
				.append(VivaApplication.sChannel);
		approveParam.append("&sid=")
				.append(Login.getSessionId(VivaApplication.getAppContext()));
		approveParam.append("&comic_id=").append(comicId);
		approveParam.append("&chapter_id=").append(chapterId);
		return approveParam.toString();
	}
}
