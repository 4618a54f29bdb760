/*
 * Reads device facts for the rest of the app: a device id that is looked up once and then kept for
 * the process, the display size in pixels, and a window flag that keeps the screen on.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备信息：设备号、屏幕尺寸；保持屏幕常亮。
 */
public class DeviceUtil {

	/**
	 * Filled by the first getIMEI call and never reset. An empty string also counts as a stored
	 * answer, so a lookup that found nothing is not repeated.
	 */
	private static String imei;

	/**
	 * 设备号(IMEI)。没有读取权限或系统不给时用ANDROID_ID，都取不到时为""
	 */
	public static synchronized String getIMEI(Context context) {
		if (imei == null) {
			String id = null;
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			} catch (SecurityException e) {
				// A missing phone-state permission lands here, and the code falls through to the
				// secure-settings id.
				Log.w("DeviceUtil", e);
			}
			// A null id and an empty id from the telephony service both fall back.
			if (id == null || id.length() == 0) {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			imei = id == null ? "" : id;
		}
		return imei;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * Each call fills a fresh metrics object from the default display of the window service.
	 * Nothing is cached between calls.
	 */
	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 播放期间保持屏幕常亮
	 */
	public static void openScreenWake(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
