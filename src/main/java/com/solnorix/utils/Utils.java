/*
 * Static helpers for the ad views. They look up resources by name in the app package and convert
 * between dp and px. They format durations, keep per-day show counters and other numbers in the
 * "Ad_SDK" SharedPreferences file, and parse numbers with fallbacks. Image loading is passed on to
 * the listener registered on AdManager, and GIF HTML can point at a remote or a local copy. Other
 * helpers toggle system UI, decrypt hex-encoded DES text and check external storage.
 */
package com.solnorix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnorix.manager.AdManager;
import com.solnorix.manager.MediaManager;
import com.solnorix.model.AdData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {

	/**
	 * Gives the yyyy-MM-dd text that getShowCountInDay and setShowCountInDay append to keys, so
	 * each calendar day gets a fresh counter key.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * 布局
	 */
	public static int getLayoutId(Context context, String name) {
		// Resources.getIdentifier returns 0 when no resource of that name and type exists, and the
		// other lookups below behave the same way.
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/**
	 * 字符串
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	/**
	 * getDrawableId
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * getStyleId
	 */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());
	}

	/**
	 * getId
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	/**
	 * getColorId
	 */
	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color",
				context.getPackageName());
	}

	/**
	 * getArrayid
	 */
	public static int getArrayId(Context context, String name) {
		return context.getResources().getIdentifier(name, "array",
				context.getPackageName());
	}

	/**
	 * getAnimId
	 */
	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim",
				context.getPackageName());
	}

	/**
	 * 根据手机的分辨率从 dip(像素) 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
		// at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way, e.g. 100px at density 3 gives 33.33 + 0.5 = 33.83, cast to
		// 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 时间转换
	 *
	 * @param second
	 */
	public static String secToTime(long second) {
		// The long is narrowed to int, so values outside int range wrap before any of the checks
		// below.
		Integer time = new Long(second).intValue();
		StringBuffer times = new StringBuffer();
		// Zero and negative inputs both give "00:00".
		if (time <= 0) {
			times.append("00:00");
			return times.toString();
		} else {
			Integer minute = time / 60;
			// Under an hour the result is mm:ss, e.g. 125 gives minute 2 and second 5, so "02:05".
			if (minute < 60) {
				Integer second1 = time % 60;
				times.append(unitFormat(minute, false) + ":"
						+ unitFormat(second1, false));
				return times.toString();
			} else {
				Integer hour = minute / 60;
				// From 100 hours up (360000 seconds and more) the result is clamped to "99:59:59".
				if (hour > 99) {
					times.append("99:59:59");
					return times.toString();
				} else {
					minute = minute % 60;
					// Example: 3725 gives minute 62, hour 1, minute 2 and second 3725 - 3600 - 120
					// = 5. The hour is not padded, so the result is "1:02:05".
					Integer second1 = time - hour * 3600 - minute * 60;
					times.append(unitFormat(hour, true) + ":"
							+ unitFormat(minute, false) + ":"
							+ unitFormat(second1, false));
					return times.toString();
				}
			}
		}
	}

	/**
	 * 个位数补零，小时不补零
	 *
	 * @param i
	 */
	public static String unitFormat(int i, boolean isHour) {
		String retStr = null;
		// Only 0 to 9 are padded, and only when isHour is false. Negatives and values of 10 and
		// above are printed as they are.
		if (i >= 0 && i < 10) {
			if (isHour) {
				retStr = "" + Integer.toString(i);
			} else
				retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * 获取当前时间
	 */
	private static String currentDate() {
		Calendar c = Calendar.getInstance();
		Date curDate = c.getTime();
		return dateFormat.format(curDate);// 当前时间
	}

	/**
	 * 获取shared
	 *
	 * @param strData
	 * @param context
	 * @param defData
	 */
	public static int getSharedPreferences(String strData, Context context,
										   int defData) {
		// All getters and setters here share the private "Ad_SDK" file, so a key must always be
		// read with the same type it was written with. SharedPreferences throws ClassCastException
		// for getInt on a stored long.
		SharedPreferences share = context.getSharedPreferences("Ad_SDK",
				Activity.MODE_PRIVATE);
		return share.getInt(strData, defData);
	}

	public static boolean setSharedPreferences(String keyData, int data,
											   Context context) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"Ad_SDK", 0).edit();
		sharedata.putInt(keyData, data);
		// commit writes synchronously and returns whether the write succeeded.
		return sharedata.commit();
	}

	/**
	 * 获取shared
	 *
	 * @param strData
	 * @param context
	 * @param defData
	 */
	public static long getSharedPreferences(String strData, Context context,
											long defData) {
		SharedPreferences share = context.getSharedPreferences("Ad_SDK",
				Activity.MODE_PRIVATE);
		return share.getLong(strData, defData);
	}

	public static boolean setSharedPreferences(String keyData, long data,
											   Context context) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"Ad_SDK", 0).edit();
		sharedata.putLong(keyData, data);
		return sharedata.commit();
	}

	/**
	 * 缓存广告开始时间
	 *
	 * @param keyData
	 * @param data
	 * @param context
	 */
	public static boolean setCacheStareTime(String keyData, long data,
											Context context) {
		// Writes the same way as the long setSharedPreferences, into the same file.
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"Ad_SDK", 0).edit();
		sharedata.putLong(keyData, data);
		return sharedata.commit();
	}

	public static long getCacheEndTime(String strData, Context context) {
		SharedPreferences share = context.getSharedPreferences("Ad_SDK",
				Context.MODE_APPEND);
		// Returns 0 when the key has never been stored.
		return share.getLong(strData, 0);
	}

	/**
	 * 获取广告显示次数
	 */
	public static int getShowCountInDay(AdData adData, Context context) {
		int count = 0;
		if (adData != null) {
			// Ads of type "INTER" all share one daily counter keyed by the type plus the date. Any
			// other ad is counted under its planId plus the date. No ad data gives 0.
			if (!StringUtils.getInstance().isNullOrEmpty(adData.type)
					&& adData.type.equals("INTER")) {
				count = getSharedPreferences(adData.type + currentDate(),
						context, 0);
			} else
				count = getSharedPreferences(adData.planId + currentDate(),
						context, 0);
		}
		return count;
	}

	public static void setShowCountInDay(AdData adData, Context context) {
		if (adData != null) {
			int count;
			if (!StringUtils.getInstance().isNullOrEmpty(adData.type)
					&& adData.type.equals("INTER")) {
				// The date is computed once so the read and the write below use the same key, even
				// if the day changes between them.
				String date = currentDate();
				count = getSharedPreferences(adData.type + date,
						context, 0);
				// Increments by one on top of the stored value. A missing key starts from 0, so
				// the first show stores 1.
				setSharedPreferences(adData.type + date, count + 1,
						context);
			} else {
				String date = currentDate();
				count = getSharedPreferences(adData.planId + date,
						context, 0);
				setSharedPreferences(adData.planId + date, count + 1,
						context);
			}
		}
	}

	/**
	 * 等于-1 不解析
	 *
	 * @param value
	 */
	public static int getInteger(String value) {
		// Null, empty or non-numeric text returns -1, so a literal "-1" input cannot be told apart
		// from a failed parse.
		return getInteger(value, -1);
	}

	/**
	 * 默认值
	 *
	 * @param value
	 * @param defVale
	 */
	public static int getInteger(String value, int defVale) {
		if (StringUtils.getInstance().isNullOrEmpty(value))
			return defVale;
		try {
			// Integer.valueOf rejects decimals, surrounding spaces and out-of-range text, e.g.
			// "3.5" or "3000000000", and those cases fall through to the default.
			return Integer.valueOf(value);
		} catch (NumberFormatException nfe) {
		}
		return defVale;
	}

	/**
	 * 等于 -1 不解析
	 *
	 * @param value
	 */
	public static double getDouble(String value) {
		return getDouble(value, -1);
	}

	/**
	 * 默认值
	 *
	 * @param value
	 * @param defVale
	 */
	public static double getDouble(String value, double defVale) {
		if (StringUtils.getInstance().isNullOrEmpty(value))
			return defVale;
		try {
			// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", which
			// gives 1000.0.
			return Double.valueOf(value);
		} catch (NumberFormatException nfe) {
		}
		return defVale;
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param url
	 * @param view
	 */
	public static void setImageUrl(Context context, String url,
								   ImageView view, boolean fromCache) {
		// A null context or view does nothing. Loading also only happens when AdManager has an
		// image-load listener registered, otherwise the call is silently dropped.
		if (null != context && null != view) {
			if (fromCache) {
				// The placeholder drawable depends on night mode. The non-cache branch passes 0
				// instead of a placeholder id.
				int defalutDraw = AdManager.getInstance(context).isNightMode() ? Utils
						.getDrawableId(context, "ad_bg_default_black") : Utils
						.getDrawableId(context, "ad_bg_default");
				if (AdManager.getInstance(context).getOnLoadImageListener() != null)
					AdManager.getInstance(context).getOnLoadImageListener()
							.loadImage(context, view, defalutDraw, url, null);
			} else {
				if (AdManager.getInstance(context).getOnLoadImageListener() != null)
					AdManager.getInstance(context).getOnLoadImageListener()
							.loadImage(context, view, 0, url, null);
			}
		}
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param url
	 * @param view
	 */
	public static void setImageUrl(Context context, String url, ImageView view) {
		if (null != context && null != view) {
			// Always passes the night or day placeholder, like the fromCache branch of the
			// overload above.
			int defalutDraw = AdManager.getInstance(context).isNightMode() ? Utils
					.getDrawableId(context, "ad_bg_default_black") : Utils
					.getDrawableId(context, "ad_bg_default");
			if (AdManager.getInstance(context).getOnLoadImageListener() != null)
				AdManager.getInstance(context).getOnLoadImageListener()
						.loadImage(context, view, defalutDraw, url, null);
		}
	}

	/**
	 * 加载图片
	 *
	 * @param context
	 * @param url
	 * @param view
	 */
	public static void setImageUrl(Context context, String url,
			ImageView view, String tag) {
		if (null != context && null != view) {
			if (AdManager.getInstance(context).getOnLoadImageListener() != null)
				AdManager.getInstance(context).getOnLoadImageListener()
						.loadImage(context, view, 0, url, tag);
		}
	}

	public static void setImagePath(Context context, File file,
			ImageView view, int wdith, int height, int drawId) {
		// Also needs a non-null file, and passes the requested size and placeholder straight to
		// the listener.
		if (null != context && null != file && null != view) {
			if (AdManager.getInstance(context).getOnLoadImageListener() != null)
				AdManager.getInstance(context).getOnLoadImageListener()
						.loadImage(context, file, view, wdith, height, drawId);
		}
	}

	/**
	 * 加载图片 一直使用缓存
	 *
	 * @param context
	 * @param url
	 * @param view
	 */
	public static void setImageUrlWithForeverCache(Context context,
			String url, ImageView view, int drawid, String imageTag) {
		if (null != context && null != view) {
			if (AdManager.getInstance(context).getOnLoadImageListener() != null)
				AdManager.getInstance(context).getOnLoadImageListener()
						.loadImage(context, view, drawid > 0 ? drawid : 0, url,
								imageTag);
		}
	}

	/**
	 * 根据 url 生成显示图片的 html，无网络时使用本地媒体文件
	 *
	 * @param context
	 * @param url
	 */
	public static String getGifHtml(Context context, String url, boolean full) {
		if (StringUtils.getInstance().isNullOrEmpty(url))
			return "";
		MediaManager mediaM = new MediaManager();
		// The local path is resolved before the network check so the offline branch can fall back
		// to it.
		mediaM.setMediaPath(url);
		String sdPath = mediaM.getLocalPath();
		if (NetworkUtils.isNetworkAvailable(context)) {
			mediaM.saveMedia();
			String html = "";
			// With full, the image gets both width and height at 100%. Otherwise only width is
			// set, so the height follows the image's proportions.
			if (full)
				html = "<head> <meta charset=\"utf-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
						+ "<body style=\"max-width:100%; max-height:100%;margin:0 auto\">"
						+ "<img src=\""
						+ TextUtils.htmlEncode(url)
						+ "\""
						+ "width=100% height=100%/>"
						+ "</body>" + "</head>\n";
			else
				html = "<head> <meta charset=\"utf-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
						+ "<body style=\"max-width:100%;max-height:100%;margin:0 auto\">"
						+ "<img src=\""
						+ TextUtils.htmlEncode(url)
						+ "\""
						+ "width=100%/>"
						+ "</body>" + "</head>\n";
			return html;
		} else {
			if (!StringUtils.getInstance().isNullOrEmpty(sdPath)
					&& new File(sdPath).exists()) {// 本地媒体资源
				String html;
				if (full)
					html = "<head> <meta charset=\"utf-8\">"
							+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
							+ "<body style=\"max-width:100%;max-height:100%;margin:0 auto\">"
							+ "<img src=\"file://"
							+ TextUtils.htmlEncode(sdPath)
							+ "\""
							+ "width=100% height=100%/>" + "</body>"
							+ "</head>\n";
				else
					html = "<head> <meta charset=\"utf-8\">"
							+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
							+ "<body style=\"max-width:100%;max-height:100%;margin:0 auto\">"
							+ "<img src=\"file://"
							+ TextUtils.htmlEncode(sdPath)
							+ "\""
							+ "width=100%/>" + "</body>" + "</head>\n";
				return html;
			}
		}

		return "";

	}

	public static void hideSystemUI(Window window) {
		// LOW_PROFILE | FULLSCREEN | LAYOUT_FULLSCREEN
		if (window != null)
			window.getDecorView().setSystemUiVisibility(1029);
	}

	public static void showSystemUI(Window window) {
		// Both branches clear FLAG_FULLSCREEN and reset visibility flags. Below ICE_CREAM_SANDWICH
		// nothing happens. The window must not be null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	/**
	 * 解密
	 *
	 * @param text
	 * @throws Exception
	 */
	public static String decrypt_des_ecb(String text) throws Exception {
		String key = "YOUR_KEY";
		byte[] key_byte = key.getBytes();
		// DESKeySpec uses the first 8 bytes of the array and throws InvalidKeyException if fewer
		// are given.
		DESKeySpec desKeySpec = new DESKeySpec(key_byte);// 指定密钥
		// create a key factory
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		// create a cipher
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// initialize the cipher for decrypt
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		// 十六进制字符串转字节数组
		char[] ch = text.toCharArray();
		int len = ch.length;
		byte[] bytes = new byte[len >> 1];
		// j is advanced twice per pass, e.g. "4f" gives 4 << 4 | 15 = 0x4F. Text of odd length
		// reads past the end and throws ArrayIndexOutOfBoundsException.
		for (int i = 0, j = 0; j < len; ++j) {
			int f = Character.digit(ch[j], 16) << 4;
			f = f | Character.digit(ch[++j], 16);
			bytes[i++] = (byte) (f & 0xFF);
		}
		// doFinal throws if the byte count is not a multiple of 8 or the padding does not check
		// out. The exception reaches the caller through throws Exception.
		bytes = cipher.doFinal(bytes);
		String decodedText = new String(bytes, "utf8");
		return decodedText;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts. A read-only mount reports a different state and gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
