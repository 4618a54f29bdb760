/*
 * Decides whether guide screens should appear by reading two integers from the default shared
 * preferences. The first is the last guide version shown, compared with the fragment's
 * GUIDE_VERSION. The second is the last stored app version code, compared with the running
 * version.
 */
package viva.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import viva.reader.app.VivaApplication;
import viva.reader.fragment.guidance.GuidanceGiftFragment;

/**
 * 引导页是否要显示。启动引导看GuidanceGiftFragment存下的"guideVersion"；
 * 日签引导和"刚升级"看日签页存下的版本号(saveVersionCodeToSP)。
 */
public class GuideShowJudgementUtil {

	private static final String KEY_GUIDE_VERSION = "guideVersion";
	private static final String KEY_VERSION_CODE = "day_label_version_code";

	/**
	 * 从没显示过启动引导，即第一次使用应用
	 */
	public static boolean getIsFirstToApp(Context context) {
		// Only the presence of the key matters, not its value.
		return !PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_GUIDE_VERSION);
	}

	/**
	 * 启动引导的版本比已显示过的新时需要显示
	 */
	public static boolean isNeedShowGuide(Context context) {
		// A missing key reads as 0, so any GUIDE_VERSION above 0 shows the guide on first use.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_GUIDE_VERSION, 0)
				< GuidanceGiftFragment.GUIDE_VERSION;
	}

	/**
	 * 存过版本号，且当前版本比它新
	 */
	public static boolean isJustUpdated(Context context) {
		// -1 means nothing was stored, so a fresh install is not treated as just updated. For
		// example, saved 20 with current 21 gives true, while -1 gives false.
		int saved = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_VERSION_CODE, -1);
		return saved >= 0 && saved < VivaApplication.getVersionCode(context);
	}

	/**
	 * 当前版本第一次打开日签时显示日签引导
	 */
	public static boolean isNeedShowDayLabelGuide(Context context) {
		// Any mismatch counts, including a missing value (-1).
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_VERSION_CODE, -1)
				!= VivaApplication.getVersionCode(context);
	}

	public static void saveVersionCodeToSP(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(KEY_VERSION_CODE, VivaApplication.getVersionCode(context));
		// apply writes to disk asynchronously, but the in-memory preferences already hold the new
		// value for the checks above.
		editor.apply();
	}
}
