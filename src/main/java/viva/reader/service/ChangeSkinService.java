/*
 * Each start intent is handled on the IntentService worker thread; the intent's contents are never
 * read, so only the stored flag decides whether themeChanged is set.
 */
package viva.reader.service;

import android.app.IntentService;
import android.content.Intent;

import viva.reader.app.VivaApplication;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 判断是否切换资源包：之前要求过换肤(isChangeSkin)时，清掉这个标记并通知应用主题已改变。
 */
public class ChangeSkinService extends IntentService {

	public ChangeSkinService() {
		super("ChangeSkinService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (SharedPreferencesUtil.getIsChange(this)) {
			SharedPreferencesUtil.setIsChange(this, false);
			VivaApplication.themeChanged = true;
		}
	}
}
