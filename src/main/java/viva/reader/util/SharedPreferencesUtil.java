/*
 * Stores app settings and per-user state in Android SharedPreferences through static getter and
 * setter pairs, and each pair must agree on the same preference file and key. Most values live in
 * the default preferences. The rest go to named files: "viva_" plus an id for bookmarks and
 * red-dot state, the decimal uid for subscription lists, "ChannelData" for channel lists, and
 * separate files for copy state, update counts, keyboard heights and the push registration id.
 * Lists are flattened to delimited strings on save and split back on read, so each reader depends
 * on its writer's exact format. Several values are keyed by Login.getLoginId or a uid, so each
 * account keeps its own copy.
 */
package viva.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.Config;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;

/**
 * Every member is static and the class keeps no instance state. Each call fetches its preferences
 * object again, so there is no order of calls to set up beyond writing before reading.
 */
public class SharedPreferencesUtil {
	/**
	 * Key under which saveRedsState and restoreRedsState keep the red-dot flag inside the per-key
	 * "viva_" file.
	 */
	public static final String DOT_MSG = "dot_msg";
	
	/**
	 * 设置杂志阅读到某一页
	 * 
	 * @param id
	 * @param page
	 */
	public static void setBookmark(Context context,int id, String mac,int page) {
		// File "viva_" + id holds one page per mac. saveRedsState uses the same "viva_" prefix, so
		// a red-dot key equal to a magazine id's digits shares this file.
		SharedPreferences share = context.getSharedPreferences("viva_" + id, Context.MODE_PRIVATE);
		Editor e = share.edit();
		// The key is the mac text itself, so one magazine file holds a separate page for each mac.
		// Java string concatenation turns a null mac into the key "null". Saving again overwrites
		// the earlier page.
		e.putInt("" + mac, page);
		e.apply();
	}

	/**
	 * 读取杂志某一页
	 * 
	 * @param id
	 * @return
	 */
	public static int getBookmark(Context context, int id, String mac) {
		SharedPreferences share = context.getSharedPreferences("viva_" + id, Context.MODE_PRIVATE);
		// Returns -1 when no page was ever saved for this id and mac pair, which callers can tell
		// apart from any saved page number that is zero or more.
		return share.getInt("" + mac, -1);

	}
	
	
	/**
	 * 一个装是否允许复制
	 * 
	 * @param context
	 * @param copy
	 */
	public static void setCopyState(Context context, boolean copy){
		// Uses its own file, "vivamag_copy", rather than the default preferences, so the copy flag
		// is kept apart from the other settings.
		SharedPreferences share = context.getSharedPreferences("vivamag_copy", Context.MODE_PRIVATE);
		Editor e = share.edit();
		e.putBoolean("magCopy", copy);
		e.apply();
	}
	
	/**
	 * 查询复制状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getCopyState(Context context){
		SharedPreferences share = context.getSharedPreferences("vivamag_copy", Context.MODE_PRIVATE);
		// Defaults to false, so copying reads as off until setCopyState(true) has been called.
		return share.getBoolean("magCopy", false);
	}
	
	/**
	 * 查询广告次数
	 * 
	 * @param context
	 * @return
	 */
	public static int getADShowCount(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns 0 until something writes "adShowCount" into the default preferences.
		return share.getInt("adShowCount", 0);
	}
	
	/**
	 * 设置过首页主题使用记录
	 * 
	 * @param context
	 */
	public static void setHasShowChangeTheme(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		// Writes only true. The key, spelled "home_change_thme", is the one getIsChangeTheme
		// reads, and no method here writes false to it.
		e.putBoolean("home_change_thme", true);
		e.apply();
	}

	/**
	 * 设置是否第一次打开兴趣页
	 * 
	 * @param context
	 * @param active
	 */
	public static void setIsFirstOpenInterest(Context context, boolean active) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("openInterest", active);
		e.apply();
	}

	/**
	 * 查询是否第一次打开兴趣页
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstOpenInterest(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to true, so a fresh install counts as a first open until
		// setIsFirstOpenInterest(false) is stored.
		return share.getBoolean("openInterest", true);
	}

	/**
	 * 设置是否第一次打开杂志页
	 * 
	 * @param context
	 * @param active
	 */
	public static void setIsFirstOpenMagazine(Context context, boolean active) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("openMagazine", active);
		e.apply();
	}

	/**
	 * 查询是否第一次打开杂志页
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstOpenMagazine(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Same default-true rule as the interest page, but under the separate key "openMagazine".
		return share.getBoolean("openMagazine", true);
	}

	/**
	 * 设置新版本是否第一次启动
	 * 
	 * @param context
	 */
	public static void setCurrVersionIsFirstOpen(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		// Records the running version code, and currVersionIsFirstOpen compares against it.
		// Calling this ends the "first open" state for the current version.
		e.putInt("openVersion", VivaApplication.getVersionCode(context));
		e.apply();
	}

	/**
	 * 查询新版本是否第一次启动
	 * 
	 * @param context
	 * @return
	 */
	public static boolean currVersionIsFirstOpen(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		int currVersion = share.getInt("openVersion", 0);
		// Returns true when the stored version is older than the running one. For example, stored
		// 30 and running 31 gives true, and after setCurrVersionIsFirstOpen it gives false. With
		// nothing stored, the default 0 makes any positive version code count as a first open.
		return VivaApplication.getVersionCode(context) > share.getInt(
				"openVersion", 0);
	}

	/**
	 * 查询新版个人中心是否选中
	 * 
	 * @param context
	 */
	public static boolean isSetNewUserCheckedIndex(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		StringBuffer key = new StringBuffer();
		key.append("new_user_checked_index");
		// The app version string is part of the key, so every new version starts with an unset
		// flag. This key must be built exactly as in setNewUserCheckedIndex.
		key.append("_").append(VivaApplication.getInstance().getAppVerison());
		return share.getBoolean(key.toString(), false);
	}

	/**
	 * 设置新 版个人中心是否选中
	 * 
	 * @param context
	 */
	public static void setNewUserCheckedIndex(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		StringBuffer key = new StringBuffer();
		key.append("new_user_checked_index");
		key.append("_").append(VivaApplication.getInstance().getAppVerison());
		// Writes true under the same version-suffixed key that isSetNewUserCheckedIndex reads.
		e.putBoolean(key.toString(), true);
		e.apply();
	}

	/**
	 * 是否使用过首页主题使用记录
	 * 
	 * @param context
	 */
	public static boolean getIsChangeTheme(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		return share.getBoolean("home_change_thme", false);
	}
	
	
	/**
	 * 记录是否第一次更改夜间模式
	 * 
	 */
	private static boolean isFirstNightModeSet(Context context){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false until markFirstNightModeSet runs. It is a one-time guard for
		// setFirstNightMode.
		return share.getBoolean("change_night_mode_for_first", false);
	}
	
	
	
	private static void markFirstNightModeSet(Context context){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("change_night_mode_for_first", true);
		e.apply();
	}
	
	/**
	 * 记录是否第一次更改夜间模式
	 * 
	 */
	public static void setFirstNightMode(Context context, boolean active) {
		// Only the first call ever reaches the config. Once the marker is stored, later calls
		// return without changing night mode, whatever value active holds.
		if(!isFirstNightModeSet(context)){
			VivaApplication.config.setNightMode(active);
			// The marker is written after the mode is applied, so the very first call still goes
			// through.
			markFirstNightModeSet(context);
		}	
	}
	
	/************************* 兴趣页保存Key值相关 开始 **********************************/
	/**
	 * 保存兴趣列表标志
	 * 
	 * @param context
	 * @param uid
	 * @param list
	 */
	public static void saveInterestListKey(Context context, int uid,
			ArrayList<Subscription> list) {
		// Builds a string of "user_type_id" entries joined by commas. For example, subscriptions
		// (user 5, type 2, id 10) and (5, 2, 11) give "5_2_10,5_2_11". An empty list stores an
		// empty string, which the readers treat as nothing stored.
		StringBuffer sb = new StringBuffer();
		int size = list.size();
		for (int index = 0; index < size; index++) {
			Subscription subscription = list.get(index);
			int user_id = subscription.getUser_id();
			int id = subscription.getId();
			int type = subscription.getType();
			// A comma is appended after every entry except the last, so the string has no trailing
			// separator and splits cleanly in getInterestListKeyByUid.
			if (index != size - 1) {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id).append(",");
			} else {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id);
			}
		}
		// The preference file is named by the decimal uid, such as "42". That one file holds the
		// interest, magazine and self-media strings and the copy flag for that user.
		SharedPreferences share = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		Editor e = share.edit();
		e.putString("interest_key", sb.toString());
		e.apply();
		sb.setLength(0);
	}
	/**
	 * 保存杂志列表标志
	 * 
	 * @param context
	 * @param uid
	 * @param list
	 */
	public static void saveMagListKey(Context context, int uid,
			ArrayList<Subscription> list) {
		// Uses the same "user_type_id" comma format as saveInterestListKey, stored under
		// "magazine_key" in the uid's file.
		StringBuffer sb = new StringBuffer();
		int size = list.size();
		for (int index = 0; index < size; index++) {
			Subscription subscription = list.get(index);
			int user_id = subscription.getUser_id();
			int id = subscription.getId();
			int type = subscription.getType();
			if (index != size - 1) {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id).append(",");
			} else {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id);
			}
		}
		SharedPreferences share = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		Editor e = share.edit();
		e.putString("magazine_key", sb.toString());
		e.apply();
		sb.setLength(0);
	}

	/**
	 * 保存自媒体列表key
	 * 
	 * @param context
	 * @param uid
	 * @param list
	 */
	public static void saveSelfMediaListKey(Context context, int uid,
			ArrayList<Subscription> list) {
		StringBuffer sb = new StringBuffer();
		// A null or empty list returns before anything is written, so the previously stored
		// self-media string stays as it was. This differs from the other two savers, which
		// overwrite with an empty string.
		if(null == list || list.isEmpty()) return;
		int size = list.size();
		for (int index = 0; index < size; index++) {
			Subscription subscription = list.get(index);
			int user_id = subscription.getUser_id();
			int id = subscription.getId();
			int type = subscription.getType();
			if (index != size - 1) {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id).append(",");
			} else {
				sb.append(user_id).append("_").append(type).append("_")
						.append(id);
			}
		}
		SharedPreferences share = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		Editor e = share.edit();
		// Stored under "selfmedia_key", which is read by getSelfMediaListKeyByUid and
		// hasSelfMediaInfo.
		e.putString("selfmedia_key", sb.toString());
		e.apply();
		sb.setLength(0);
	}

	/**
	 * 获取兴趣列表标志
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getInterestListKeyByUid(Context context,
			int uid) {
		// Returns null, not an empty list, when the key is missing or empty, so callers must check
		// for null.
		ArrayList<String> result = null;
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		String user = sharePre.getString("interest_key", "");
		if (!TextUtils.isEmpty(user)) {
			// Splits on commas with no further parsing. For example, "5_2_10,5_2_11" becomes
			// ["5_2_10", "5_2_11"], and each element keeps its "user_type_id" text.
			String[] temp = user.split(",");
			result = new ArrayList<String>();
			for (int i = 0; i < temp.length; i++) {
				result.add(temp[i]);
			}
		}
		return result;
	}

	/**
	 * 获取杂志列表标志
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static ArrayList<String> getMagListKeyByUid(Context context, int uid) {
		ArrayList<String> result = null;
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		// Same null-or-split rule as the interest reader, applied to "magazine_key".
		String user = sharePre.getString("magazine_key", "");
		if (!TextUtils.isEmpty(user)) {
			String[] temp = user.split(",");
			result = new ArrayList<String>();
			for (int i = 0; i < temp.length; i++) {
				result.add(temp[i]);
			}
		}
		return result;
	}

	
	/**
	 * 获取自媒体列表key
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static ArrayList<String> getSelfMediaListKeyByUid(Context context, int uid) {
		ArrayList<String> result = null;
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		// Same null-or-split rule, applied to "selfmedia_key".
		String user = sharePre.getString("selfmedia_key", "");
		if (!TextUtils.isEmpty(user)) {
			String[] temp = user.split(",");
			result = new ArrayList<String>();
			for (int i = 0; i < temp.length; i++) {
				result.add(temp[i]);
			}
		}
		return result;
	}

	/**
	 * 判断兴趣key值有没
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean hasInterestInfo(Context context, int uid) {
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		String user = sharePre.getString("interest_key", "");
		// Returns true when the stored interest string is missing or empty, and false when it
		// holds data.
		return TextUtils.isEmpty(user);
	}
	
	
	/**
	 * 判断自媒体key值有没
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean hasSelfMediaInfo(Context context, int uid) {
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		String user = sharePre.getString("selfmedia_key", "");
		// True when "selfmedia_key" is missing or empty in the uid's file.
		return TextUtils.isEmpty(user);
	}

	/**
	 * 判断杂志key值有没
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean hasMagInfo(Context context, int uid) {
		// The mode argument 0 is the value of Context.MODE_PRIVATE, so this opens the same uid
		// file as the other list methods.
		SharedPreferences sharePre = context.getSharedPreferences(
				"" + uid, 0);
		String user = sharePre.getString("magazine_key", "");
		return TextUtils.isEmpty(user);
	}
	
	/**
	 * 
	 * 删除兴趣key值
	 * @param context
	 * @param uid
	 */
	public static void deleteInterestInfo(Context context, int uid){
		SharedPreferences sharePre = context.getSharedPreferences(
				"" + uid, 0);
		// Stores an empty string rather than removing the key. Afterward the reader returns null
		// and hasInterestInfo returns true. Using commit writes to disk before the call returns.
		sharePre.edit().putString("interest_key", "").commit();
	}
	
	
	/**
	 * 
	 * 删除自媒体 key值
	 * @param context
	 * @param uid
	 */
	public static void deleteSelfMediaInfo(Context context, int uid){
		SharedPreferences sharePre = context.getSharedPreferences(
				"" + uid, 0);
		// Empties "selfmedia_key" the same way, with a synchronous commit.
		sharePre.edit().putString("selfmedia_key", "").commit();
	}
	
	
	public static void deleteMagInfo(Context context, int uid){
		SharedPreferences sharePre = context.getSharedPreferences(
				"" + uid, 0);
		// Empties "magazine_key" with a synchronous commit, after which getMagListKeyByUid returns
		// null.
		sharePre.edit().putString("magazine_key", "").commit();
	}

	/**
	 * 将用户兴趣列表的资源复制到个人杂志里面
	 * 
	 * @param context
	 * @param uid
	 */
	public static void copyInterestToMagListInfo(Context context, int uid) {
		SharedPreferences sp = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		String tmpI = sp.getString("interest_key", "");

		// Copies only a non-empty interest string, so an existing magazine string is never
		// replaced by an empty one. The text is copied unchanged, since both keys use the same
		// format.
		if (!StringUtil.isEmpty(tmpI)) {
			// This opens the same uid file that was just read, under the same name and mode.
			SharedPreferences share = context.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
			Editor e = share.edit();
			e.putString("magazine_key", tmpI);
			e.apply();
		}

	}

	public static boolean hasCopyMagListData(Context context, int uid) {
		SharedPreferences sharePre = context.getSharedPreferences(
				"" + uid, 0);
		// Defaults to false. copyInterestToMagListInfo does not set this flag itself;
		// setCopyMagListData is its only writer here.
		return sharePre.getBoolean("has_copy_interest_data", false);
	}
	
	
	public static void setCopyMagListData(Context context, int uid) {
		SharedPreferences sharePre = context
				.getSharedPreferences("" + uid, Context.MODE_PRIVATE);
		// Writes only true and is stored in the uid's file, so the flag is tracked per user.
		sharePre.edit().putBoolean("has_copy_interest_data", true).apply();
	}
	
	
	/************************* 兴趣页保存Key值相关 结束 **********************************/

	public static long getMagazineTime(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns 0 when no time has been saved under "timer".
		return sharePref.getLong("timer", 0);
	}

	public static void setMagazineTime(Context context, long timer) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putLong("timer", timer);
		e.apply();
	}

	public static long getTabMagazineTime(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns 0 when no time has been saved. This uses "tabtimer", which is separate from the
		// "timer" key above.
		return sharePref.getLong("tabtimer", 0);
	}

	public static void setTabMagazineTime(Context context, long timer) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putLong("tabtimer", timer);
		e.apply();
	}

	public static int getInt(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads "int_c" with a default of 0.
		return sharePref.getInt("int_c", 0);
	}

	public static void setInt(Context context, int value) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("int_c", value);
		e.apply();
	}

	public static int getWhiteBackgound(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads "Wb" with a default of 0.
		return sharePref.getInt("Wb", 0);
	}

	public static void setWhiteBackgound(Context context, int value) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("Wb", value);
		e.apply();
	}

	public static int getBlackBackgound(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads "Bb" with a default of 0.
		return sharePref.getInt("Bb", 0);
	}

	public static void setBlackBackgound(Context context, int value) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("Bb", value);
		e.apply();
	}

	public static int getChangeBackgound(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to 1, not 0, when nothing has been stored.
		return sharePref.getInt("ChangeBackgound", 1);
	}

	public static void setChangeBackgound(Context context, int value) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("ChangeBackgound", value);
		e.apply();
	}

	public static int getOrder(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to 1 when no order has been stored.
		return sharePref.getInt("order", 1);
	}

	public static void setOrder(Context context, int order) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("order", order);
		e.apply();
	}

	public static Boolean getDB(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns a boxed Boolean that is auto-boxed from the primitive read, so it is never null.
		// The default is false.
		return sharePref.getBoolean("getDB", false);
	}

	public static void setDB(Context context, Boolean b) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putBoolean("getDB", b);
		e.apply();
	}

	public static Boolean getFO(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getBoolean("getFO", false);
	}

	public static void setFO(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		// Writes only true, so once set, getFO stays true and no method here clears it.
		e.putBoolean("getFO", true);
		e.apply();
	}

	public static int getUpdateCount(Context context, String date, String key) {
		// Each distinct date string selects its own file, "UpdateCount" followed by that date. The
		// key must match the time argument that was given to setUpdateCount.
		SharedPreferences sharePre = context.getSharedPreferences("UpdateCount"
				+ date, context.MODE_PRIVATE);
		return sharePre.getInt(key, 0);
	}

	public static void setUpdateCount(Context context, String date,
			String time, int count) {
		SharedPreferences share = context.getSharedPreferences("UpdateCount"
				+ date, 0);
		Editor e = share.edit();
		// Along with the count, records the current epoch milliseconds under "time" in the same
		// dated file.
		e.putLong("time", System.currentTimeMillis());
		e.putInt(time, count);
		e.apply();
	}

	/**
	 * 长读号未读消息提醒
	 * 
	 * @param context
	 * @param date
	 * @param time
	 * @return
	 */
	public static int getChangDuHaoNotReadCount(Context context, String date,
			String time) {
		SharedPreferences sharePre = context.getSharedPreferences(
				"changduhaoNotReadCount" + date, context.MODE_PRIVATE);
		return sharePre.getInt(time, 0);
	}

	public static void setChangDuHaoNotReadCount(Context context, String date,
			String time, int count) {
		SharedPreferences share = context.getSharedPreferences(
				"changduhaoNotReadCount" + date, 0);
		Editor e = share.edit();
		e.putInt(time, count);
		e.apply();
	}

	/**
	 * 保存频道列表数据
	 * 
	 * @param context
	 * @param result
	 */
	public static void saveChallelListData(Context context, JSONObject result) {

		// Does nothing when result is null or has no "data" member. A "data" value that is not an
		// array makes getJSONArray throw, which is caught, so nothing is stored in that case.
		if (result != null) {
			if (result.has("data")) {
				try {
					StringBuilder builder = new StringBuilder();
					JSONArray arr = result.getJSONArray("data");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject json = arr.optJSONObject(i);
						// Each element becomes "id=vivaCity=name," so, for example, {id:12,
						// vivaCity:true, name:"News"} and {id:7, vivaCity:false, name:"Art"} give
						// "12=true=News,7=false=Art". optString yields an empty field for a
						// missing member. The format relies on ids, flags and names containing no
						// ',' or '='.
						builder.append(json.optString("id") + "=");
						builder.append(json.optString("vivaCity") + "=");
						builder.append(json.optString("name") + ",");
					}
					// Removes the trailing comma when the data array had at least one entry.
					if (builder.length() > 0)
						builder.deleteCharAt(builder.length() - 1);
					SharedPreferences share = context.getSharedPreferences(
							"ChannelData", context.MODE_PRIVATE);
					// Stored under "channel_key" in "ChannelData", which getChallelStringData
					// reads. commit writes synchronously.
					share.edit().putString("channel_key", builder.toString())
							.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	/**
	 * 保存频道列表数据
	 * 
	 * @param context
	 * @param result
	 */
	public static void saveChannelListData(Context context, JSONObject result) {

		if (result != null) {
			if (result.has("data")) {
				try {
					StringBuilder builder = new StringBuilder();
					JSONArray arr = result.getJSONArray("data");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject json = arr.optJSONObject(i);
						builder.append(json.optString("id") + "=");
						builder.append(json.optString("vivaCity") + "=");
						builder.append(json.optString("name") + ",");
					}
					// Same rule: the trailing comma is removed only when the data array had at
					// least one entry.
					if (builder.length() > 0)
						builder.deleteCharAt(builder.length() - 1);
					SharedPreferences share = context.getSharedPreferences(
							"ChannelData", context.MODE_PRIVATE);
					// Same format as saveChallelListData, but under "channel_key_new". That key is
					// read by getChannelStringData and rewritten by updateChallelStringData.
					share.edit().putString("channel_key_new", builder.toString())
							.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 拿到所以的频道栏目
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Subscription> getChannelStringData(Context context) {
		// Parses "channel_key_new" back into Subscription objects. It returns an empty list, never
		// null, when nothing is stored.
		ArrayList<Subscription> subList = new ArrayList<Subscription>();
		SharedPreferences share = context.getSharedPreferences("ChannelData",
				context.MODE_PRIVATE);
		String subdata = share.getString("channel_key_new", "");
		if (!subdata.equals("")) {
			String[] sublist = subdata.split(",");
			// The current user's uid is read once and passed to every Subscription built in this
			// loop.
			int uid = VivaApplication.getUser(context).getUid();
			for (String sub : sublist) {
				if (StringUtil.isEmpty(sub))
					continue;
				try {
					// Field 2 is the name and field 0 the numeric id, so "12=true=News" becomes id
					// 12, name "News". An entry with an empty name keeps an empty field 2, because
					// this split keeps trailing empty strings. Entries with non-numeric ids are
					// skipped.
					Subscription subscription = new Subscription(1, sub
							.split("=", -1)[2], Integer.parseInt(sub.split("=")[0]),
							uid);
					// The flag field counts as true only if it is "true" in any letter case after
					// trimming. For example, " TRUE " gives 1, while "false" or an empty field
					// gives 0.
					if (sub.split("=", -1)[1].trim().equalsIgnoreCase("true")) {
						subscription.setIsVivaCity(1);
					} else{
						subscription.setIsVivaCity(0);
					}
					subList.add(subscription);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return subList;
	}
	
	public static ArrayList<Subscription> getChallelStringData(Context context) {
		ArrayList<Subscription> subList = new ArrayList<Subscription>();
		SharedPreferences share = context.getSharedPreferences("ChannelData",
				context.MODE_PRIVATE);
		// Reads the older "channel_key" with the same parsing as getChannelStringData, so the two
		// lists can differ if only one key was saved.
		String subdata = share.getString("channel_key", "");
		if (!subdata.equals("")) {
			String[] sublist = subdata.split(",");
			int uid = VivaApplication.getUser(context).getUid();
			for (String sub : sublist) {
				if (StringUtil.isEmpty(sub))
					continue;
				try {
					Subscription subscription = new Subscription(1, sub
							.split("=", -1)[2], Integer.parseInt(sub.split("=")[0]),
							uid);
					if (sub.split("=", -1)[1].trim().equalsIgnoreCase("true")) {
						subscription.setIsVivaCity(1);
					} else{
						subscription.setIsVivaCity(0);
					}
					subList.add(subscription);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return subList;
	}
	
	
	
	/**
	 * 更新channel数据中的某一项
	 * @param context
	 * @param oldsub
	 * @param newsub
	 */
	public static void updateChallelStringData(Context context,Subscription oldsub,Subscription newsub) {
		StringBuilder builder = new StringBuilder();//最終的結果
		SharedPreferences share = context.getSharedPreferences("ChannelData",
				context.MODE_PRIVATE);
		// Rewrites "channel_key_new" in place by replacing the entries whose id matches oldsub.
		// Nothing happens when the key is empty.
		String subdata = share.getString("channel_key_new", "");
		if (!subdata.equals("")) {
			String[] sublist = subdata.split(",");
			for (String sub : sublist) {
				if (StringUtil.isEmpty(sub))
					continue;
				try {
					if(oldsub!=null&&newsub!=null)
					{
						// Compares the first field as text with oldsub's id, so every entry with
						// that id is replaced, including duplicates. For example, with
						// "12=true=News,7=false=Art", oldsub id 7 and newsub (7, flag 1, "Arts"),
						// the result is "12=true=News,7=true=Arts".
						if(sub
							.split("=")[0].equals(String.valueOf(oldsub.getId()))){
							builder.append(newsub.getId() + "=");
							
                    		// Turns the numeric flag back into the text form that
                    		// getChannelStringData parses: 1 becomes "true=" and any other value
                    		// becomes "false=".
                    		builder.append(newsub.getIsVivaCity() ==1?"true=":"false=");
							
							builder.append(newsub.getName() + ",");
						}else{
							// Entries that do not match are copied back unchanged, including their
							// original flag text.
							builder.append(sub + ",");
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// Removes the trailing comma that the loop left after the last entry.
			builder.deleteCharAt(builder.length() - 1);
			SharedPreferences share1 = context.getSharedPreferences("ChannelData",
					context.MODE_PRIVATE);
			// The same "ChannelData" file is written back with commit, so the update is on disk
			// when this returns.
			share1.edit().putString("channel_key_new", builder.toString())
					.commit();
		}
	}

	
	/**
	 * 清除全部数据
	 * @param context
	 */
	public static void clearChallelStringData(Context context) {
		SharedPreferences share = context.getSharedPreferences("ChannelData",
				context.MODE_PRIVATE);
		// Empties only "channel_key". The "channel_key_new" string that getChannelStringData reads
		// is left as it is.
		share.edit().putString("channel_key", "").commit();
	}

	public static int getCommunityId(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns -1 when no community id has been stored.
		return sharePref.getInt("CommunityId", -1);
	}

	public static void setCommunityId(Context context, int communityId) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("CommunityId", communityId);
		e.apply();
	}

	/**
	 * 软键盘的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getKeyboardHeight(Context context) {
		SharedPreferences sharePref = context.getSharedPreferences(
				"KeyboardHeight", context.MODE_PRIVATE);
		// Returns -1 until a height has been saved. The key "height" is also used in "TopHeight",
		// but the two separate files keep the values apart.
		return sharePref.getInt("height", -1);
	}

	public static void setKeyboardHeight(Context context, int x) {
		SharedPreferences sharePref = context.getSharedPreferences(
				"KeyboardHeight", context.MODE_PRIVATE);
		Editor e = sharePref.edit();
		e.putInt("height", x);
		e.apply();
	}

	/**
	 * 软键盘 title的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getTopHeight(Context context) {
		SharedPreferences sharePref = context.getSharedPreferences("TopHeight",
				context.MODE_PRIVATE);
		// Uses its own "TopHeight" file with the key "height" and a default of -1.
		return sharePref.getInt("height", -1);
	}

	public static void setTopHeight(Context context, int x) {
		SharedPreferences sharePref = context.getSharedPreferences("TopHeight",
				context.MODE_PRIVATE);
		Editor e = sharePref.edit();
		e.putInt("height", x);
		e.apply();
	}

	/**
	 * 文章中漫画分享的标志
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static String getComicSharePreference(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns an empty string when no comic data has been saved.
		return sharePref.getString("comicdata", "");

	}

	/**
	 * 文章中漫画分享的标志
	 * 
	 * @param context
	 * @param data
	 */
	public static void setComicSharePreference(Context context, String data) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putString("comicdata", data);
		e.apply();
	}

	/**
	 * 文章中漫画分享的标志是否关闭
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean getComicClose(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false until setComicClose stores a value.
		return sharePref.getBoolean("comicisclose", false);

	}

	/**
	 * 设置文章中漫画分享的标志是否关闭
	 * 
	 * @param context
	 * @param isClose
	 */
	public static void setComicClose(Context context, Boolean
			isClose) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putBoolean("comicisclose", isClose);
		e.apply();
	}

	/**
	 * 文章中最近的漫画的时间
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static String getComicCurrentTime(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The time is kept as a string, with an empty default. No parsing happens here.
		return sharePref.getString("ComicCurrentTime", "");

	}

	/**
	 * 设置 文章中最近的漫画的时间
	 * 
	 * @param context
	 * @param time
	 */
	public static void setComicCurrentTime(Context context, String time) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putString("ComicCurrentTime", time);
		e.apply();
	}
	
	//查询最新一期杂志显示模板
	public static int getMagShowId(Context context) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns -1 when no template id has been stored.
		return sharePref.getInt("MagShowId", -1);
	}
	
	//设置最新一期杂志显示模板
	public static void setMagShowId(Context context, int magShowId) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		e.putInt("MagShowId", magShowId);
		e.apply();
	}
	
	//缓存最新杂志模板id
	public static void setMagshowTempStyle(Context context, int style){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putInt("style", style);
		e.apply();
	}
	
	//查询最新杂志模板id
	public static int getMagshowTempStyle(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads "style" with a default of 0.
		return share.getInt("style", 0);
	}
	
	//第一次创建在看列表
	public static boolean getIsFirstCreateMagshow(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false. The matching setter only ever writes true.
		return share.getBoolean("isFirstCreateMagshow", false);
	}
	
	//第一次创建在看列表
	public static void setIsFirstCreateMagshow(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("isFirstCreateMagshow", true);
		e.apply();
	}
	
	//第一次进入在看列表
	public static boolean getIsFirstCheckMagshow(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false, and the setter only writes true, so after one call this stays true.
		return share.getBoolean("isFirstCheckMagshow", false);
	}
	
	//第一次进入在看列表
	public static void setIsFirstCheckMagshow(Context context) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("isFirstCheckMagshow", true);
		e.apply();
	}
	
	//某一双版在看杂志是否丢图
	public static boolean getMagTempIsDoubleLosePic(Context context,int id){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The magazine id is appended straight to the key, so id 5 reads "isDoubleLosePic5". Each
		// id keeps its own flag.
		return share.getBoolean("isDoubleLosePic"+id, false);
	}
	
	//设置某一双版在看杂志是否丢图
	public static void setMagTempIsDoubleLosePic(Context context,int id, boolean isLosePic){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("isDoubleLosePic"+id, isLosePic);
		e.apply();
	}
	
	//某一单版在看杂志是否丢图
	public static boolean getMagTempIsSingleLosePic(Context context,int id){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The key is "isSingleLosePic" plus the id, which is separate from the double-page flag
		// for the same id.
		return share.getBoolean("isSingleLosePic"+id, false);
	}
	
	//设置某一单版在看杂志是否丢图
	public static void setMagTempIsSingleLosePic(Context context,int id, boolean isLosePic){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = share.edit();
		e.putBoolean("isSingleLosePic"+id, isLosePic);
		e.apply();
	}
	
	
	public static void saveRedsState(Context context, String key){
		// Saves the current value of the global Config.redDotKeep into the file for this key. Call
		// it before anything changes that global if the value must survive.
		SharedPreferences share = context.getSharedPreferences("viva_" + key, Context.MODE_PRIVATE);
		Editor e = share.edit();
		e.putBoolean(DOT_MSG, Config.redDotKeep);
		e.apply();
	}
	
	public static void restoreRedsState(Context context, String key){
		SharedPreferences share = context.getSharedPreferences("viva_" + key, Context.MODE_PRIVATE);
		// Overwrites the global Config.redDotKeep from the stored value. It becomes false if
		// saveRedsState never ran for this key.
		Config.redDotKeep =  share.getBoolean(DOT_MSG, false);
	}
	
	/**
	 * 设置首页-我的频道第一次编辑
	 * 
	 * @param context
	 * @param edited
	 */
	public static  void setFirstEditSelfChannel(Context context, boolean edited){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor e = sp.edit();
		// Stores whatever value is passed in. The getter returns true once the channel has been
		// marked as edited.
		e.putBoolean("isMineChannelEdited", edited);
		e.apply();
	}
	/**
	 * 判断对我的频道是否第一次编辑
	 * @return  true 已编辑过
	 */
	public static boolean getFirstEditSelfChannel(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean("isMineChannelEdited", false);
	}
	
	
	/**
	 * 是否切换皮肤
	 * 
	 * @param context 为null时使用应用的Context
	 * @return
	 */
	public static boolean getIsChange(Context context) {
		// A null context is replaced with the application context, so this getter can be called
		// without one.
		if(context == null){
			context = VivaApplication.getAppContext();
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean("isChangeSkin", false);
	}

	public static void setIsChange(Context con, Boolean isChange) {
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(con);
		Editor e = sharePref.edit();
		e.putBoolean("isChangeSkin", isChange);
		e.apply();
	}
	
	public static void setMineLikeNum(int number){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sp.edit();
		// The key is the login id followed by "_like", so each logged-in account keeps its own
		// count. For example, id 42 gives "42_like".
		e.putInt(Login.getLoginId(VivaApplication.getAppContext()) + "_like", number);
		e.apply();
	}
	
	public static int getMineLikeNum(){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		// Reads the same per-login key, with a default of 0.
		return sp.getInt(Login.getLoginId(VivaApplication.getAppContext()) + "_like", 0);
	}
	
	public static void setMineCommentNum(int number){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sp.edit();
		// The key is the login id followed by "_comment".
		e.putInt(Login.getLoginId(VivaApplication.getAppContext()) + "_comment", number);
		e.apply();
	}
	
	public static int getMineCommentNum(){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sp.getInt(Login.getLoginId(VivaApplication.getAppContext()) + "_comment", 0);
	}

	public static void setMineFansNum(int number){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sp.edit();
		// The key is the login id followed by "_fans".
		e.putInt(Login.getLoginId(VivaApplication.getAppContext()) + "_fans", number);
		e.apply();
	}
	
	public static int getMineFansNum(){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sp.getInt(Login.getLoginId(VivaApplication.getAppContext()) + "_fans", 0);
	}
	
	public static void setMineFriendNum(int number){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sp.edit();
		// The key is the login id followed by "_friend". The matching getter defaults to 0.
		e.putInt(Login.getLoginId(VivaApplication.getAppContext()) + "_friend", number);
		e.apply();
	}
	
	public static int getMineFriendNum(){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sp.getInt(Login.getLoginId(VivaApplication.getAppContext()) + "_friend", 0);
	}
	
	
	public static void setLiveRemindState(Context context, String liveid,boolean isSet){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		// The key is "live" plus the live id, so "88" becomes "live88". The getter defaults to
		// false.
		e.putBoolean("live" + liveid, isSet);
		e.apply();
	}
	
	public static boolean getLiveRemindState(Context context,String liveid){
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		return share.getBoolean("live" + liveid, false);
	}
	
	/**
	 * 保存用户自建的标签名称
	 */
	public static void setMineTagName(Context context, String tagname, int id){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Editor e = sharePref.edit();
		// One name is kept per tag id under "minetagname" plus the id. The getter returns an empty
		// string when none is stored.
		e.putString("minetagname" + id, tagname);
		e.apply();
	}
	
	/**
	 * 获取用户自建的标签名称
	 */
	public static String getMineTagName(Context context, int id){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getString("minetagname" + id, "");
	}
	
	/**
	 * 保存最近参与活动的ID
	 */
	public static void setAwardId(int id){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Stored per login id under "_awardId". The getter returns 0 when nothing has been saved.
		e.putInt(Login.getLoginId(VivaApplication.getAppContext()) + "_awardId", id);
		e.apply();
	}
	
	/**
	 * 获取最近参与活动的ID
	 */
	public static int getAwardId(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sharePref.getInt(Login.getLoginId(VivaApplication.getAppContext()) + "_awardId", 0);
	}
	
	/**
	 * 保存最新的活动标题
	 */
	public static void setLatestActivityTitle(String content){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Per-login string with an empty default.
		e.putString(Login.getLoginId(VivaApplication.getAppContext()) + "_latestActivityTitle", content);
		e.apply();
	}
	
	/**
	 * 获取最新的活动标题
	 */
	public static String getLatestActivityTitle(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sharePref.getString(Login.getLoginId(VivaApplication.getAppContext()) + "_latestActivityTitle", "");
	}
	
	/**
	 * 保存最新的活动标题是否被阅读
	 */
	public static void setLatestActivityTitleClicked(Boolean isClicked){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Per-login flag. The boxed getter defaults to false.
		e.putBoolean(Login.getLoginId(VivaApplication.getAppContext()) + "_latestActivityTitleClicked", isClicked);
		e.apply();
	}
	
	/**
	 * 获取最新的活动标题是否被阅读
	 */
	public static Boolean getLatestActivityTitleClicked(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sharePref.getBoolean(Login.getLoginId(VivaApplication.getAppContext()) + "_latestActivityTitleClicked", false);
	}


	
	/**
	 * 保存最近参与的活动是否被阅读
	 */
	public static void setAwardIdClicked(Boolean isClicked){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Per-login flag under "_awardIdClicked", with a default of false.
		e.putBoolean(Login.getLoginId(VivaApplication.getAppContext()) + "_awardIdClicked", isClicked);
		e.apply();
	}
	
	
	/**
	 * 获取最近参与的活动是否被阅读
	 */
	public static Boolean getAwardIdClicked(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		return sharePref.getBoolean(Login.getLoginId(VivaApplication.getAppContext()) + "_awardIdClicked", false);
	}

	
	public static boolean getCopyIsNightModle(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		// Always uses the application context, so no caller context is needed.
		return sharePref.getBoolean("copy_isNightModel", false);
	}
	public static void setCopyIsNightModle(boolean isNightModle){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		e.putBoolean("copy_isNightModel", isNightModle);
		e.apply();
	}
	public static boolean getTheme(){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		// The key is "getTheme" and the default is false.
		return sharePref.getBoolean("getTheme", false);
	}
	public static void setTheme(boolean isTheme){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		e.putBoolean("getTheme", isTheme);
		e.apply();
	}
	
	public static void setFuncSwitch(String test){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// The setter writes through the application context and the getter through the caller's
		// context. Both reach the same default preferences.
		e.putString("funcSwitch", test);
		e.apply();
	}
		
	
	public static String getFuncSwitch(Context context){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the string "0" when no switch value has been stored.
		return sharePref.getString("funcSwitch", "0");
	}
	
	public static void setPersonalSettingsSex(int sex, int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// The uid is appended straight to the key, so uid 42 gives "personal_settings_sex42". The
		// getter defaults to 0.
		e.putInt("personal_settings_sex"+uid, sex);
		e.apply();
	}
	
	
	public static int getPersonalSettingsSex(Context context,int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getInt("personal_settings_sex"+uid, 0);
	}
	
	public static void setPersonalSettingsPhone(String phoneNum, int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Per-uid string. The getter returns an empty string when nothing has been stored.
		e.putString("personal_settings_phonenum"+uid, phoneNum);
		e.apply();
	}
	
	
	public static String getPersonalSettingsPhone(Context context,int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getString("personal_settings_phonenum"+uid, "");
	}
	
	public static void setPersonalSettingsAddress(String address, int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		e.putString("personal_settings_address"+uid, address);
		e.apply();
	}
	
	
	public static String getPersonalSettingsAddress(Context context,int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getString("personal_settings_address"+uid, "");
	}
	
	
	public static void setPersonalSettingsBirthday(String address, int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(VivaApplication.getAppContext());
		Editor e = sharePref.edit();
		// Stores the given text under the per-uid "personal_settings_birthday" key that
		// getPersonalSettingsBirthday reads.
		e.putString("personal_settings_birthday"+uid, address);
		e.apply();
	}
	
	
	public static String getPersonalSettingsBirthday(Context context,int uid){
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharePref.getString("personal_settings_birthday"+uid, "");
	}


	public static void savePushRegId(Context context, String regId) {
		// The file name already ends in ".xml". Android adds its own extension to
		// SharedPreferences file names, so the getter must use the same exact name.
		SharedPreferences shared = context.getSharedPreferences("viva_setting."+"xml", Context.MODE_PRIVATE);
		Editor e = shared.edit();
		e.putString("push_reg_id", regId);
		e.apply();
	}
	
	
	public static String getPushRegId(Context context) {
		SharedPreferences shared = context.getSharedPreferences("viva_setting."+"xml", Context.MODE_PRIVATE);
		// Returns an empty string until a registration id has been saved.
		return shared.getString("push_reg_id", "");
	}
	
	
}
