/*
 * Static helpers whose only shared state is mediaPlayer, which stopAVMedia clears. The dp and px
 * conversions just forward to DataTools. The keyboard helpers fetch InputMethodManager on each
 * call and silently do nothing when it is absent. showSoftKeyboard chooses between a targeted show
 * and a toggle, depending on whether the activity has a focused view.
 */
package viva.reader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 系统相关的小工具：单位换算、软键盘、进程名、网络接入方式、提示音播放器。
 */
public class AndroidUtil {

	/** 正在播放的提示音；停止后为null(见StartOrReleaseOnPreparedListener) */
	public static MediaPlayer mediaPlayer;

	public static int dip2px(Context context, float dipValue) {
		return DataTools.dip2px(context, dipValue);
	}

	public static int px2dip(Context context, float pxValue) {
		return DataTools.px2dip(context, pxValue);
	}

	/**
	 * 当前进程名：按本进程pid在运行的进程中查找，查不到时用应用的进程名(默认为包名)
	 */
	public static String getProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				// Stops at the first entry with this process's pid. The list may be null or may
				// not contain it, which leads to the fallbacks below.
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		if (context.getApplicationInfo() != null && context.getApplicationInfo().processName != null) {
			return context.getApplicationInfo().processName;
		}
		// Last resort when ApplicationInfo or its processName is missing.
		return context.getPackageName();
	}

	/**
	 * 当前是否通过cmwap接入点上网(需要走代理)
	 */
	public static boolean isNetworkConnectedByCmwap(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only an active mobile connection whose extra info, the APN name, equals cmwap in any
		// case counts; Wi-Fi or no network give false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}

	/**
	 * 收起软键盘；view为null时用当前有焦点的控件
	 */
	public static void hideSoftInput(Context context, View view) {
		// Only an Activity can supply the focused view; with any other context and a null view,
		// nothing is hidden.
		if (view == null && context instanceof Activity) {
			view = ((Activity) context).getCurrentFocus();
		}
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showSoftInput(Context context, View view) {
		// Focus comes first, since the input method shows for the focused view; SHOW_IMPLICIT
		// means the request is not forced.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 同上，Context取自页面中的任一控件(如根布局)
	 */
	public static void showSoftInput(View anyView, View view) {
		showSoftInput(anyView.getContext(), view);
	}

	/**
	 * 切换软键盘的显示
	 */
	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// toggleSoftInput hides the keyboard if it is already showing, so this call does not
			// always show it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 为页面中获得焦点的输入框弹出软键盘
	 */
	public static void showSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view != null) {
			showSoftInput(activity, view);
		} else {
			// With no focused view it falls back to toggling, which may hide an open keyboard
			// instead of showing one.
			showSoftInput(activity);
		}
	}

	/**
	 * 停止并释放正在播放的提示音
	 */
	public static synchronized void stopAVMedia() {
		if (mediaPlayer != null) {
			// The field is cleared before stopping, so later calls see null even when stop throws.
			MediaPlayer player = mediaPlayer;
			mediaPlayer = null;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not prepared yet: StartOrReleaseOnPreparedListener releases it once prepared
				return;
			}
			player.release();
		}
	}
}
