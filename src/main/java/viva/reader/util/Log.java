/*
 * Wraps android.util.Log. When the build flag is off, each level method returns -1 without
 * logging. Otherwise it forwards the message's string form, adding the stack trace when the
 * message is a Throwable.
 */
package viva.reader.util;

import viva.reader.BuildConfig;

/**
 * 日志输出，开关为BuildConfig.LOG_DEBUG：关闭时什么都不输出。
 * 第二个参数可以是任意对象，输出它的字符串形式；传入异常时连同堆栈一起输出。
 */
public class Log {

	/**
	 * Returns the android.util.Log result, or -1 when logging is off. A null msg is logged as the
	 * text "null".
	 */
	public static int v(String tag, Object msg) {
		if (!BuildConfig.LOG_DEBUG)
			return -1;
		// For a Throwable, the message text is its toString, such as the exception class and
		// message, followed by the trace.
		if (msg instanceof Throwable)
			return android.util.Log.v(tag, String.valueOf(msg), (Throwable) msg);
		return android.util.Log.v(tag, String.valueOf(msg));
	}

	public static int d(String tag, Object msg) {
		if (!BuildConfig.LOG_DEBUG)
			return -1;
		if (msg instanceof Throwable)
			return android.util.Log.d(tag, String.valueOf(msg), (Throwable) msg);
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int i(String tag, Object msg) {
		if (!BuildConfig.LOG_DEBUG)
			return -1;
		if (msg instanceof Throwable)
			return android.util.Log.i(tag, String.valueOf(msg), (Throwable) msg);
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int w(String tag, Object msg) {
		if (!BuildConfig.LOG_DEBUG)
			return -1;
		if (msg instanceof Throwable)
			return android.util.Log.w(tag, String.valueOf(msg), (Throwable) msg);
		return android.util.Log.w(tag, String.valueOf(msg));
	}

	public static int e(String tag, Object msg) {
		if (!BuildConfig.LOG_DEBUG)
			return -1;
		if (msg instanceof Throwable)
			return android.util.Log.e(tag, String.valueOf(msg), (Throwable) msg);
		return android.util.Log.e(tag, String.valueOf(msg));
	}
}
