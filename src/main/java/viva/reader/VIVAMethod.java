/*
 * Runs app-wide work later, chosen by a number: getNewMag posts a MethodDelayTask carrying this
 * instance, the context and METHOD_NEW_MAG on the main looper one second later, and runMethod does
 * the numbered work.
 */
package viva.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import viva.reader.util.SharedPreferencesUtil;

/**
 * 需要延后执行的全局操作，按编号分派(MethodDelayTask / MethodAppTask 调用runMethod)。
 */
public class VIVAMethod {

	/** 换帐号后重新取杂志：清掉杂志列表的上次请求时间 */
	static final int METHOD_NEW_MAG = 0;

	/** 等登录流程先走完再执行 */
	private static final long NEW_MAG_DELAY = 1000;

	private static VIVAMethod instance;

	/**
	 * Bound to the main looper, so the delayed task runs on the UI thread whichever thread calls
	 * getNewMag.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized VIVAMethod instance() {
		if (instance == null) {
			instance = new VIVAMethod();
		}
		return instance;
	}

	/**
	 * 第三方登录开始后调用：稍后清掉杂志的上次请求时间，杂志页下次加载时取新帐号的杂志
	 */
	public void getNewMag(Context context) {
		handler.postDelayed(new MethodDelayTask(this, context, METHOD_NEW_MAG), NEW_MAG_DELAY);
	}

	void runMethod(Context context, int index) {
		switch (index) {
		case METHOD_NEW_MAG:
			// Any index other than METHOD_NEW_MAG falls through and does nothing.
			SharedPreferencesUtil.setMagazineTime(context, 0);
			SharedPreferencesUtil.setTabMagazineTime(context, 0);
			break;
		default:
			break;
		}
	}
}
