/*
 * Colors the status bar area on Android 4.4 and later. The factory first makes the status bar
 * translucent. The constructor then adds a View as tall as the status bar to the top of the decor
 * view and marks the page's root view to fit system windows, and finally the view is made visible.
 * Callers change its color or visibility through the instance, while the static helpers switch the
 * translucent flag and the status bar text color without one.
 */
package viva.reader.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏下给状态栏区域着色：在窗口顶层放一条状态栏高度的View，设置它的颜色和可见性。
 */
public class SystemBarTintManager {

	/** 默认的状态栏颜色(半透明黑) */
	private static final int DEFAULT_TINT_COLOR = 0x99000000;

	private final View statusBarTintView;

	/**
	 * Private, so only the factory builds it, after the window is already translucent.
	 */
	private SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.getStatusHeight(activity));
		// FrameLayout params with TOP gravity pin the strip to the top edge of the decor view.
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
		// Stays hidden until setStatusBarTintEnabled(true) is called, which the factory does at
		// once.
		statusBarTintView.setVisibility(View.GONE);
		// Added after the content, so it is drawn above the page.
		decorView.addView(statusBarTintView);
		// 页面布局让出状态栏的高度，不被状态栏盖住
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
	}

	/**
	 * Android 4.4起设为透明状态栏并返回着色管理；更早的系统返回null
	 */
	public static SystemBarTintManager createSytemBarTintManager(Activity activity) {
		// Below KitKat, callers get null and must check for it before use.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return null;
		}
		setTranslucentStatus(activity, true);
		SystemBarTintManager manager = new SystemBarTintManager(activity);
		manager.setStatusBarTintEnabled(true);
		return manager;
	}

	public static void setTranslucentStatus(Activity activity, boolean on) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (on) {
			// Only the translucent-status bit changes, and all other window flags are kept.
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		window.setAttributes(params);
	}

	/**
	 * 状态栏文字用深色(dark为true)或浅色，Android 6.0起有效
	 */
	public static void changeStatusBarTextColor(Activity activity, boolean dark) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		// The current flags are read first, so other system UI bits survive the change.
		int flags = decor.getSystemUiVisibility();
		if (dark) {
			// The light-status-bar flag asks for dark icons and text, which is why dark sets it.
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Takes an ARGB int. The default 0x99000000 is black with alpha 0x99 out of 0xFF, about 60%.
	 */
	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}

	public View getStatusBarTintView() {
		return statusBarTintView;
	}
}
