/*
 * Runs Weibo single sign-on as soon as the activity is created and hands the outcome back to the
 * caller. onCreate builds the auth info and SSO handler and starts authorization with an
 * AuthListener. The Weibo client's answer comes in through onActivityResult and is forwarded to
 * the handler so that the listener fires. On a valid session the token is stored and an
 * AuthorizeModel is returned as the result. Cancel, error or an invalid session just finish
 * without setting any result.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import viva.reader.meta.me.AuthorizeModel;
import viva.reader.share.AccessTokenKeeper;
import viva.reader.util.AppUtil;
import viva.reader.util.Log;

/**
 * 新浪sso认证页面.
 */
public class WBAuthActivity extends Activity {
	
	private static final String TAG = WBAuthActivity.class.getSimpleName();
	/**
	 * 微博认证结果码.
	 */
	public static final int WBAuth_RESULT_CODE = 256;
	/**
	 * 微博认证成功.
	 */
	public static final String KEY_ABAuth_SUCCEED = "key_wbauth_succeed";

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	private Oauth2AccessToken accessToken;

	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler ssoHandler;

	private AuthInfo authInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "sina auth start!");
		// 创建微博实例
		authInfo = new AuthInfo(this, "WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The handler is kept in a field because onActivityResult must reach this same instance to
        // finish the round trip.
        ssoHandler = new SsoHandler(this, authInfo);
        // SSO 授权
        ssoHandler.authorize(new AuthListener());
		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "sina auth onActivityResult!");
		if (ssoHandler != null) {
			// The handler needs this result to complete SSO and call back into AuthListener. The
			// null check covers a result that arrives before onCreate has created the handler.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 授权页面结束并返回.
	 */
	private void finishActivity() {
		finish();
	}
	/**
	 * 微博认证授权回调类.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Log.d(TAG, "sina auth onComplete!");
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A bundle without a usable token fails this check. The screen then closes with no
			// result set, so the caller receives the default canceled result.
			if (accessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(WBAuthActivity.this, accessToken);
				Log.d("token", "mAccessToken saved");
				//登入回调
				AuthorizeModel authModel = new AuthorizeModel();
				// The model carries type 2, the token, its expiry time and the user id. The caller
				// reads it from the UserLoginActivityNew extra.
				authModel.setType(2);
				authModel.setToken(accessToken.getToken());
				authModel.setTime(accessToken.getExpiresTime());
				authModel.setShare_id(accessToken.getUid());
				Intent intent = new Intent();
				intent.putExtra("UserLoginActivityNew", authModel);
				// The result code is the custom 256, not RESULT_OK, so callers must compare
				// against WBAuth_RESULT_CODE to detect success.
				setResult(WBAuth_RESULT_CODE, intent);
				finish();
			} else {
				finishActivity();
			}
		}

		@Override
		public void onCancel() {
			finishActivity();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			finishActivity();
		}
	}

}
