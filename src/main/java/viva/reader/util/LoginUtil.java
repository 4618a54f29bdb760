/*
 * Login helpers. The logged-in state is read from the app's shared config, and the login screen
 * can be opened from any context. The collection agreement and permission flags are read from and
 * written to the local user row of the logged-in id.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.mine.activity.UserLoginActivityNew;

/**
 * 登录状态、去登录，以及文集用户协议和文集权限(来自本地用户表)
 */
public class LoginUtil {

	/**
	 * 正式帐号(类型2到5)才算已登录
	 */
	public static boolean isLogin(Context context) {
		// The context argument is not used; the answer comes from VivaApplication.config.
		return VivaApplication.config.isLogin();
	}

	/**
	 * 打开登录页
	 */
	public static void loginMethod(Context context) {
		// Outside an activity there is no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to
		// start the screen.
		if (context instanceof Activity) {
			UserLoginActivityNew.invoke((Activity) context);
		} else {
			Intent intent = new Intent(context, UserLoginActivityNew.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 用户还没读过文集的用户协议时返回true
	 */
	public static boolean isShowUserAgreement(Context context) {
		UserInfoModel user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
		// A missing user row counts as not read, so the agreement is shown.
		return user == null || user.getDocsProtocolRead() == 0;
	}

	/**
	 * 记下用户已读过协议，以后不再提示
	 */
	public static void noShowUserAgreement(Context context) {
		DAOFactory.getUserDAO().updateDocsProtocolReadStatus(1, Login.getLoginId(context));
	}

	/**
	 * 用户是否有文集权限
	 */
	public static boolean isAuthorizedRecordSet(Context context) {
		UserInfoModel user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
		// Only the value 1 grants permission, and a missing user row means none.
		return user != null && user.getDoc() == 1;
	}
}
