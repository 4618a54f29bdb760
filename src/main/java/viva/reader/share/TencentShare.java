/*
 * Whether to log in is decided on each share call, not in the constructor, from the session of the
 * Tencent object taken from the app config; the login asks for scope "all".
 */
package viva.reader.share;

import android.app.Activity;

import com.tencent.tauth.Tencent;

import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;

/**
 * 腾讯分享入口：没有有效的QQ登录时先登录(TencentLoginListener登录成功后再次调用share)，
 * 已登录时由QqZoneShare发出。
 */
public class TencentShare {

	final Tencent tencent;
	private final ShareModel shareModel;
	private final Activity activity;

	public TencentShare(ShareModel shareModel, Activity activity) {
		this.shareModel = shareModel;
		this.activity = activity;
		tencent = VivaApplication.config.getTencent();
	}

	public void share() {
		if (!tencent.isSessionValid()) {
			tencent.login(activity, "all", new TencentLoginListener(this));
			return;
		}
		new QqZoneShare(activity, shareModel).share();
	}
}
