/*
 * Logs in off the main thread and applies the answer on it. The user and the ad user info change
 * only on success, but the magazine table name is reset and the broadcast is sent either way.
 */
package viva.reader.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import viva.reader.Config;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.db.SqlLiteUtil;
import viva.reader.meta.Login;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

/**
 * 启动时以当前帐号(本地保存的用户)登录，刷新用户数据和订阅；结束后广播Config.UPDATE_ACTION，
 * 附带isSuccess。loginCount记录已完成的登录次数。
 */
public class LoginTask extends AsyncTask<Void, Void, Result<Login>> {

	public static int loginCount = 0;

	private final Context context;

	public LoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected Result<Login> doInBackground(Void... params) {
		Login.commitUserSubCache(context);
		return new HttpHelper(context).login(new AuthorizeModel());
	}

	@Override
	protected void onPostExecute(Result<Login> result) {
		// Counted before the result is checked, so failed attempts are counted too.
		loginCount++;
		// A null result, a nonzero code or missing data all count as failure.
		boolean success = result != null && result.getCode() == 0 && result.getData() != null;
		if (success) {
			VivaApplication.setUser(result.getData());
			GetAd.instance().setUserInfo();
		}
		SqlLiteUtil.MAG_TABLE_NAME = "viva_mag_" + Login.getLoginId(context);
		Intent intent = new Intent(Config.UPDATE_ACTION);
		intent.putExtra("isSuccess", success);
		context.sendBroadcast(intent);
	}
}
