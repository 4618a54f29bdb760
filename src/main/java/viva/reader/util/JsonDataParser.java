/*
 * Turns two kinds of JSON answers into app objects. parsePersonInfo fills the caller's MeUserInfo
 * in place. When the answer's id equals the logged-in user's id, it also writes the same fields
 * into the local user table through the content resolver. The category parsers append entries to
 * the caller's list. Malformed JSON is logged, and whatever was filled before the error is kept.
 */
package viva.reader.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.bean.SelfMediaCategoryEntry;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.fragment.me.data.PropertyItemBean;
import viva.reader.meta.Login;
import viva.reader.store.VivaDBContract;

/**
 * 解析用户信息和分类列表的应答
 */
public class JsonDataParser {
	private static final String TAG = "JsonDataParser";

	/**
	 * 用户信息(URL_NEW_USER_INFO)：{"code":0,"data":{"id","status","nickName","headIcon","title","background",
	 * "lvl","currency","experience","signin","isFriend","props":[{"id","name","image","type"}]}}。
	 * type为1的道具是上挂件，其余为中挂件。是当前登录用户的信息时同时更新本地用户表。
	 */
	public static void parsePersonInfo(String content, MeUserInfo info) {
		try {
			JSONObject obj = new JSONObject(content);
			// A missing code reads as -1, so only an explicit code 0 is accepted. Otherwise info
			// is left untouched.
			if (obj.optInt("code", -1) != 0) {
				return;
			}
			JSONObject data = obj.optJSONObject("data");
			if (data == null) {
				return;
			}
			// optString and optInt give "" and 0 for absent fields. A partial answer therefore
			// overwrites earlier values with these defaults instead of keeping them.
			info.mNickname = data.optString("nickName");
			info.mImgUrl = data.optString("headIcon");
			info.mTitle = data.optString("title");
			info.mBgUrl = data.optString("background");
			info.mType = data.optInt("status");
			info.mLevel = data.optInt("lvl");
			info.mCurrency = data.optInt("currency");
			info.mExperence = data.optInt("experience");
			info.mSignin = data.optInt("signin");
			info.isFriend = data.optInt("isFriend");
			JSONArray props = data.optJSONArray("props");
			if (props != null) {
				// The answer lists what is worn now: a slot it leaves out is empty.
				info.mUpper = new PropertyItemBean();
				info.mMiddle = new PropertyItemBean();
				// With several props of one type, the last one wins. For example, types [1, 1, 3]
				// leave the second item as upper and the third as middle.
				for (int i = 0; i < props.length(); i++) {
					JSONObject prop = props.optJSONObject(i);
					if (prop == null) {
						continue;
					}
					PropertyItemBean item = new PropertyItemBean();
					item.mPropertyId = prop.optString("id");
					item.mName = prop.optString("name");
					item.mImageUrl = prop.optString("image");
					item.mType = prop.optInt("type");
					// Every listed prop is worn, so it is marked as both owned and selected.
					item.isBought = true;
					item.isSelected = true;
					if (item.mType == 1) {
						info.mUpper = item;
					} else {
						info.mMiddle = item;
					}
				}
			}
			Context context = VivaApplication.getAppContext();
			int uid = Login.getLoginId(context);
			// has("id") stops a missing id, which optInt reads as 0, from matching a uid of 0.
			if (data.has("id") && data.optInt("id") == uid) {
				saveUserInfo(context, uid, info);
			}
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * Updates only the row whose user_id equals uid. If no such row exists, nothing is written.
	 */
	private static void saveUserInfo(Context context, int uid, MeUserInfo info) {
		ContentValues values = new ContentValues();
		values.put("user_type", info.mType);
		values.put("nickname", info.mNickname);
		// An empty headIcon keeps the stored picture (a QQ or Weibo one, which the login then uploads).
		if (!TextUtils.isEmpty(info.mImgUrl)) {
			values.put("user_image", info.mImgUrl);
		}
		values.put("user_title", info.mTitle);
		values.put(VivaDBContract.VivaUser.PERSON_BG, info.mBgUrl);
		values.put("lvl", info.mLevel);
		values.put("currency", info.mCurrency);
		values.put("exp_scores", info.mExperence);
		values.put("sig_days", info.mSignin);
		// When the answer had no props array, these slots carry whatever info held before the
		// call.
		values.put(VivaDBContract.VivaUser.MITER_UP_ID, info.mUpper.mPropertyId);
		values.put(VivaDBContract.VivaUser.MITER_UP_NAME, info.mUpper.mName);
		values.put(VivaDBContract.VivaUser.MITER_UP_URL, info.mUpper.mImageUrl);
		values.put(VivaDBContract.VivaUser.MITER_UP_TYPE, info.mUpper.mType);
		values.put(VivaDBContract.VivaUser.MITER_MIDDLE_ID, info.mMiddle.mPropertyId);
		values.put(VivaDBContract.VivaUser.MITER_MIDDLE_NAME, info.mMiddle.mName);
		values.put(VivaDBContract.VivaUser.MITER_MIDDLE_URL, info.mMiddle.mImageUrl);
		values.put(VivaDBContract.VivaUser.MITER_MIDDLE_TYPE, info.mMiddle.mType);
		context.getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?",
				new String[] { String.valueOf(uid) });
	}

	/**
	 * 杂志分类：{"code":0,"data":[{"id","name"}]}，按顺序加入list
	 */
	public static void parseMagCategoryEntry(String content, ArrayList<SelfMediaCategoryEntry> list) {
		parseCategoryEntry(content, list);
	}

	/**
	 * 自媒体分类，格式同杂志分类
	 */
	public static void parseSelfmediaCategoryEntry(String content, ArrayList<SelfMediaCategoryEntry> list) {
		parseCategoryEntry(content, list);
	}

	/**
	 * Shared by both category parsers because the format is the same. A missing data array adds
	 * nothing, and items that are not objects are skipped. "code" is not read here.
	 */
	private static void parseCategoryEntry(String content, ArrayList<SelfMediaCategoryEntry> list) {
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray data = obj.optJSONArray("data");
			if (data == null) {
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				if (item == null) {
					continue;
				}
				SelfMediaCategoryEntry entry = new SelfMediaCategoryEntry();
				// A missing id gives 0 and a missing name gives "".
				entry.setId(item.optInt("id"));
				entry.setName(item.optString("name"));
				list.add(entry);
			}
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}
}
