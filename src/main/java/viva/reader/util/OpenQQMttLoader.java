/*
 * Opens a URL in one specific browser package after checking through the package manager that it
 * is installed. If the package is absent, a confirmation dialog is shown instead, and its positive
 * button leads through a listener to the app-market page. Otherwise a VIEW intent pinned to that
 * package is started.
 */
package viva.reader.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * 用QQ浏览器打开网页。没安装时提示去应用市场安装(OpenBrowserClickListener)。
 */
public class OpenQQMttLoader {

	private static final String MTT_PACKAGE = "com.tencent.mtt";

	/** 浏览器正在下载时为true；安装交给应用市场，本类不下载 */
	public static boolean isDownloading = false;

	public static boolean isBrowserInstalled(Context context) {
		try {
			// The package manager throws NameNotFoundException when the package is not installed.
			context.getPackageManager().getPackageInfo(MTT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 在QQ浏览器中打开url，extras为附加给浏览器的参数(可以为null)
	 */
	public static void loadUrl(Context context, String url, Bundle extras) {
		if (!isBrowserInstalled(context)) {
			// Showing a dialog needs a context that can host windows, such as an activity. The
			// return then keeps the intent from being sent.
			new AlertDialog.Builder(context)
					.setMessage("\u9700\u8981\u5B89\u88C5QQ\u6D4F\u89C8\u5668\uFF0C\u662F\u5426\u73B0\u5728\u5B89\u88C5\uFF1F")
					.setPositiveButton(android.R.string.ok, new OpenBrowserClickListener(context))
					.setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener())
					.show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Pinning the package keeps any other browser from handling the URL.
		intent.setPackage(MTT_PACKAGE);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// NEW_TASK lets callers pass a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开应用市场中QQ浏览器的页面
	 */
	public static void downloadBrowser(Context context) {
		// Without a market app, the start throws ActivityNotFoundException, which is only logged.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MTT_PACKAGE));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("OpenQQMttLoader", e);
		}
	}
}
