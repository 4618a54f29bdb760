/*
 * Reads the screen width from the resources' display metrics and the status bar height from the
 * platform's dimension resource.
 */
package viva.reader.util;

import android.content.Context;

/**
 * 屏幕宽度和状态栏高度
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 状态栏高度(像素)，取不到时为0
	 */
	public static int getStatusHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, which is why 0 is the fallback.
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
}
