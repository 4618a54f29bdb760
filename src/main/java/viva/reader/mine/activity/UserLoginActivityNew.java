/*
 * Drives a login screen that signs the user in either by phone number plus SMS verification code,
 * or through QQ, Sina or WeChat authorization. After login it syncs the local user record and
 * requests a fresh profile. Phone login builds a GET URL in requestVerifyCode. Each third-party
 * path ends in an AuthorizeModel that changeLogin passes to LoginTask2. On success, LoginTask2
 * runs onLoginSuccess, writes the tokens to the user table and may open the entry URL given at
 * launch. The WeChat path also depends on VivaApplication.WX_CODE, which onResume checks and
 * onDestroy clears. Back and close both go through runExitAnimation.
 */
package viva.reader.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.youzan.sdk.YouzanSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.R;
import viva.reader.VIVAMethod;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.TabHome;
import viva.reader.activity.WBAuthActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.store.VivaDBContract;
import viva.reader.tasks.PushMessageRegisterTask;
import viva.reader.util.AppUtil;
import viva.reader.util.CheckPhoneNumberUtils;
import viva.reader.util.CommonUtils;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.ToastUtils;
import viva.reader.wxapi.WXUtil;

public class UserLoginActivityNew extends BaseFragmentActivity implements View.OnClickListener,View.OnFocusChangeListener {

	public static String TAG = UserLoginActivityNew.class.getName();
	/**
	 * Extra key under which the Sina authorization model arrives in onActivityResult; it equals
	 * the simple class name, so the sender must use this constant.
	 */
	public static final String KEY_AUTHORIZE_MODEL = UserLoginActivityNew.class.getSimpleName();
	/**
	 * Request code for WBAuthActivity; onActivityResult matches it before reading the
	 * AuthorizeModel extra.
	 */
	public static final int REQUEST_CODE_SINA = 1;

	private LinearLayout sinaLayout;

	private LinearLayout qqLayout;

	private LinearLayout weixinLayout;

	private ImageView closeButton;
	LinearLayout rootLayout;
	LinearLayout loginLayout;

	private Tencent tencent;
	private UserInfo qqUserInfo;

	String phoneNumber;

    private CountDownTimer countDownTimer;
    /**
     * Filled by buildUserInfoUrl from the local user table; null when no row exists for the
     * current login id.
     */
    UserInfoModel userInfo;

    /**
     * Launch mode from the intent extra, 0 when absent; handleEntryUrl treats 114 as
     * open-in-browser and any other value as an in-app ad detail page.
     */
    private int action;

	private Handler tipHandler = new ToastHandler(UserLoginActivityNew.this);

	
	/**
	 * The same listener is given to tencent.login in authorizeQQ and to
	 * Tencent.onActivityResultData, so both routes report to one object.
	 */
	IUiListener qqListener = new QqAuthorizeListener(this);


	@SuppressLint("HandlerLeak")
	Handler loginHandler = new UserLoginHandler(this);
	/**
	 * Loaded from the login_token column in requestVerifyCode; keeps its previous value when the
	 * query finds no row or throws.
	 */
	String loginToken = "";
	private EditText phoneInput;
	EditText codeInput;
	private Button loginButton;
    LinearLayout getCodeButton;
    TextView getCodeTextView;
	/**
	 * Entry URL from the launching intent; getStringExtra yields null when invoke(Activity) was
	 * used, which the TextUtils.isEmpty checks accept.
	 */
	String url = "";
	/**
	 * One-shot guard: handleEntryUrl acts only while this is true and clears it first, so the URL
	 * is opened at most once; onCreate and finish set it back to true.
	 */
	private boolean urlPending = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Disables the default window transition so only the custom fades and slides are seen;
		// finish does the same on the way out.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fragment_me_login);

		// tintManager comes from the base activity and may be null; when present, its tint view is
		// also faded in by runEnterAnimation.
		if (tintManager != null){
			tintManager.setStatusBarTintColor(Color.parseColor("#0B000000"));
		}
		Intent intent = getIntent();
		if(intent!=null){
			url = intent.getStringExtra("url");
			action = intent.getIntExtra("action", 0);
			urlPending = true;
		}
		initViews();
		initListeners();

		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty WX_CODE means a WeChat code is waiting. Message 6 goes to loginHandler
		// before WXUtil.linkedWX gets the code and the same handler. The code is cleared only in
		// onDestroy, so every resume while it is set repeats this.
		if (!TextUtils.isEmpty(VivaApplication.WX_CODE)) {
			loginHandler.sendEmptyMessage(6);
			VivaLog.d("info", "--onResume--"+"证明验证微信登录获取code成功");
			WXUtil.linkedWX(VivaApplication.WX_CODE, loginHandler, false);
		} else{
			VivaLog.d("info", "--onResume--"+"证明验证微信登录获取code失败");
		}

	}

	/**
	 * Binds every view and fetches the Tencent client. It must run before
	 * initListeners, which uses these fields.
	 */
	private void initViews() {
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		loginLayout = (LinearLayout)findViewById(R.id.login_layout);
		closeButton = (ImageView) findViewById(R.id.login_close);
		closeButton.setOnClickListener(this);
		tencent = VivaApplication.config.getTencent();

		phoneInput = (EditText) findViewById(R.id.new_fragment_me_login_input_phone_number_et);
		getCodeButton = (LinearLayout) findViewById(R.id.new_fragment_me_login_get_check_mark_btn);
		getCodeTextView = (TextView) findViewById(R.id.new_fragment_me_login_get_check_mark_btn_tv_show_getcode);
		codeInput = (EditText) findViewById(R.id.new_fragment_me_login_input_check_mark);
		loginButton = (Button) findViewById(R.id.new_fragment_me_login_btn);
		sinaLayout = (LinearLayout) findViewById(R.id.new_fragment_me_login_sina_layout);
		qqLayout = (LinearLayout) findViewById(R.id.new_fragment_me_login_qq_layout);
		weixinLayout = (LinearLayout) findViewById(R.id.new_fragment_me_login_weixin_layout);
	}
	
	
	/**
	 * Wires the listeners, hides the login panel and starts the
	 * enter animation.
	 */
	private void initListeners() {
		phoneInput.setOnFocusChangeListener(this);
		codeInput.setOnFocusChangeListener(this);
		phoneInput.setOnClickListener(this);
		codeInput.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);


        // The panel starts hidden. runEnterAnimation builds a slide from the screen height to 0
        // and hands that animator to AlphaAnimationUpdater.
        loginLayout.setVisibility(View.GONE);
        runEnterAnimation();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // Get-code button: requestVerifyCode(true) asks for an SMS code; when offline only a toast
        // is shown.
        case R.id.new_fragment_me_login_get_check_mark_btn:
            if (!NetworkUtil.isNetConnected(this)) {
                showToastRes(R.string.network_not_available);
            } else {
                requestVerifyCode(true);
            }
            break;
		// Sends a pingback with fixed event codes, then leaves through the exit animation rather
		// than calling finish directly.
		case R.id.login_close:
			PingBackBean bean = new PingBackBean("011010003", "", "01109", "");
			PingBackUtil.JsonToString(bean, this);
			runExitAnimation();
			break;
		// Login button: pingback tag l1, then requestVerifyCode(false) submits the phone number
		// and code together.
		case R.id.new_fragment_me_login_btn:
			if (!NetworkUtil.isNetConnected(this)) {
				showToastRes(R.string.network_not_available);
			} else {
				pingBack("l1");
				requestVerifyCode(false);
			}
			break;
		// Resets the magazine timestamps and counter and clears the cached topic data before Sina
		// authorization. WBAuthActivity's result comes back under REQUEST_CODE_SINA.
		case R.id.new_fragment_me_login_sina_layout:
			if (!NetworkUtil.isNetConnected(this)) {
				showToastRes(R.string.network_not_available);
			} else {
				pingBack("l2");
				SharedPreferencesUtil.setMagazineTime(UserLoginActivityNew.this, 0);
				SharedPreferencesUtil.setTabMagazineTime(UserLoginActivityNew.this, 0);
				SharedPreferencesUtil.setInt(this, 0);
				VivaApplication.mapName.clear();
				VivaApplication.listATopic.clear();
				Intent intent = new Intent(this, WBAuthActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SINA);
				VIVAMethod.instance().getNewMag(this);
			}
			break;
		case R.id.new_fragment_me_login_qq_layout:
			if (!NetworkUtil.isNetConnected(this)) {
				showToastRes(R.string.network_not_available);
			} else {
				// Same resets as the Sina path, then authorizeQQ; the result reaches qqListener.
				pingBack("l3");
				SharedPreferencesUtil.setMagazineTime(UserLoginActivityNew.this, 0);
				SharedPreferencesUtil.setTabMagazineTime(UserLoginActivityNew.this, 0);
				SharedPreferencesUtil.setInt(this, 0);
				VivaApplication.mapName.clear();
				VivaApplication.listATopic.clear();
				authorizeQQ();
				VIVAMethod.instance().getNewMag(this);
			}
			break;
		case R.id.new_fragment_me_login_weixin_layout:
			if (!NetworkUtil.isNetConnected(this)) {
				showToastRes(R.string.network_not_available);
			} else {
				pingBack("l4");
				IWXAPI api = WXUtil.getWechatAPI(VivaApplication.getAppContext());
				// Only when WeChat is both not installed and not API-capable does it open the
				// WeChat web page and return. Otherwise it sends a SendAuth request with the
				// userinfo scope. Unlike the Sina and QQ paths, the magazine timestamps are not
				// reset here.
				if(!api.isWXAppInstalled() && !api.isWXAppSupportAPI()){
					Intent intsent = new Intent(Intent.ACTION_VIEW);
					intsent.setData(Uri.parse("http://weixin.qq.com/m"));
					startActivity(intsent);
					return;
				}
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "2bd37463c7a2220ecdd93e71373b10fb";
				api.sendReq(req);
				VivaApplication.mapName.clear();
				VivaApplication.listATopic.clear();
			}
			break;
		}
	}
	/**
	 * Sends the login-screen pingback with the given tag under extra key e73; onClick passes l1 to
	 * l4, one per login method.
	 */
	public void pingBack(String e73Param){
		PingBackBean bean = new PingBackBean("00040001", "", "01159", "");
		PingBackExtra pingBackExtra = new PingBackExtra();
		pingBackExtra.setMap("e73", e73Param);
		bean.setJsonBeanExtra(pingBackExtra);
		PingBackUtil.JsonToString(bean, this);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		}
	}

	/**
	 * True when CheckPhoneNumberUtils.checkNumber returns an empty or null message for the typed
	 * number.
	 */
	public boolean checkInputPhoneNumber() {
		String check = CheckPhoneNumberUtils.checkNumber(phoneInput.getText().toString());
		return TextUtils.isEmpty(check);
	}


	/**
	 * Calls saveRedsState with the pre-login id, then launches for request code 88; onLoginSuccess
	 * calls restoreRedsState with the new id.
	 */
	public static void invoke(Activity activity) {
		SharedPreferencesUtil.saveRedsState(activity,
				Login.getLoginId(VivaApplication.getAppContext()) + "");
		Intent intent = new Intent(activity, UserLoginActivityNew.class);
		activity.startActivityForResult(intent, 88);
	}

	/**
	 * Same launch as above, plus url and action extras that onCreate reads and handleEntryUrl acts
	 * on after a successful third-party login.
	 */
	public static void invoke(Activity activity,String url,int action) {
		SharedPreferencesUtil.saveRedsState(activity,
				Login.getLoginId(VivaApplication.getAppContext()) + "");
		Intent intent = new Intent(activity, UserLoginActivityNew.class);
		intent.putExtra("url",url);
		intent.putExtra("action",action);
		activity.startActivityForResult(intent, 88);
	}

	/**
	 * Common entry for QQ, Sina and WeChat results; LoginTask2 performs the server login off the
	 * main thread.
	 */
	public void changeLogin(AuthorizeModel m, Context context) {
		AppUtil.startTask(new LoginTask2(context, m));
	}

	/**
	 * 登录成功后，延迟1秒执行后续处理
	 */
	final void dismissDialogAndExitLater(){
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new DismissDialogRefreshTask(this), 1000);
	}

	/**
	 * Runs from LoginTask2.onPostExecute after a code-0 result. It stores the login, then reads
	 * the user row for the new id, which is dereferenced without a null check. Branch order
	 * matters. Model types 3 and 2 go to the QQ and Sina profile paths first. Only other model
	 * types fall back to the stored user type: 4 or 5 refresh the profile, toast and exit after a
	 * delay.
	 */
	private void onLoginSuccess(viva.reader.network.Result<Login> t, Context context, AuthorizeModel m){
		VivaApplication.setUser(t.getData());
		UserInfoModel user = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		VivaLog.e(TAG,"login-----------------------------send regid to viva server");
		// Registers the stored push id with the server under the new login.
		AppUtil.startTask(new PushMessageRegisterTask(), "", "", "", SharedPreferencesUtil
				.getPushRegId(VivaApplication.getAppContext()));
		if (user.isHasGiftPacks()) {
			requestAward(user.getLoginToken(), user.getUser_type() + "");
		}
		if (m.getType() == 3) {
			loginWithQQ(m);
		} else if(m.getType() == 2){
			loginWithSina(m);
		} else if(user.getUser_type() == 4){
			completeVivaLogin(user);
		} else if(user.getUser_type() == 5){
			refreshUserInfo();
			ToastUtils.instance().showTextToast(R.string.me_login_viva_success,Toast.LENGTH_LONG);
			dismissDialogAndExitLater();
		}
		if(TabHome.tabHomeInstance != null){
			TabHome.tabHomeInstance.resetHeart();
		}
		SharedPreferencesUtil.setIsFirstOpenInterest(UserLoginActivityNew.this, true);
		YouzanSDK.userLogout(context);
		VivaApplication.config.setSysMsgCount(0);
		VivaApplication.config.setDynamicMessageCount(0);
		// Uses the id after login, while invoke saved state under the id before login.
		SharedPreferencesUtil.restoreRedsState(this,
				Login.getLoginId(VivaApplication.getAppContext()) + "");
	}

	/**
	 * 完成Viva登录
	 * @param user 用户信息
	 */
	private void completeVivaLogin(UserInfoModel user){
		// updateUserInfo returns the rows changed. Zero means no row for this id, so a new type-4
		// row is built with the current user's sid and saved.
		String userImage = user.getUser_image();
		String name = user.getUser_name();
		int count = DAOFactory.getUserDAO().updateUserInfo(Login.getLoginId(this), userImage, name);
		if (count == 0) {
			user = new UserInfoModel();
			user.setId(Login.getLoginId(this));
			user.setUser_image(userImage);
			user.setUser_name(name);
			user.setUser_type(4);
			user.setSid(VivaApplication.getUser(this).getSid());
			DAOFactory.getUserDAO().addOrUpdateUser(user);
		}
		refreshUserInfo();
		ToastUtils.instance().showTextToast(R.string.me_login_viva_success,Toast.LENGTH_LONG);
		dismissDialogAndExitLater();
	}

	private void authorizeQQ() {
		tencent.login(this, "all", qqListener);
	}

	private void loginWithQQ(final AuthorizeModel m) {
		// Loads the stored open id, token and expiry into the shared Tencent client. The profile
		// is requested only when the session is valid and an open id is set; otherwise nothing
		// further happens.
		tencent.setOpenId(m.getShare_id());
		tencent.setAccessToken(m.getToken(), String.valueOf(m.getTime()));
		if (tencent.isSessionValid() && tencent.getOpenId() != null) {
			QqLoginCompleteListener listener = new QqLoginCompleteListener(this);
			qqUserInfo = new UserInfo(this, tencent.getQQToken());
			qqUserInfo.getUserInfo(listener);

		}
	}

	/**
	 * Maps WeChat user data into a type-5 AuthorizeModel; for this type LoginTask2 does not send
	 * message 6 in onPreExecute.
	 */
	void loginWithWeChat(WXUtil.WXUserInfo user) {
		AuthorizeModel m = new AuthorizeModel();
		m.setShare_id(user.openid);
		m.setToken(user.access_token);
		m.setTime(user.expires_in);
		m.setRefreshToke(user.refresh_token);
		m.setName(user.nickName);
		m.setImage(user.headImgUrl);
		m.setType(5);
		changeLogin(m,UserLoginActivityNew.this);
	}

	private void loginWithSina(AuthorizeModel m) {
		// SinaLoginTask fetches the Sina image and name in the background and ends with the exit
		// animation.
		new SinaLoginTask().execute(m);
	}


	@Override
	public void finish() {
		// Resets urlPending, dismisses the progress dialog and reports RESULT_OK to the caller on
		// every finish, whether or not a login happened.
		urlPending = true;
		VivaApplication.config.dismissDialogP();
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(0,0);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These two request codes are passed to Tencent.onActivityResultData with qqListener. Sina
		// results need non-null data, and a missing model shows the auth-failed toast.
		if (requestCode == 11101 || requestCode == 10100) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
		if (requestCode == REQUEST_CODE_SINA && data != null) {
			AuthorizeModel m = (AuthorizeModel) data.getSerializableExtra(KEY_AUTHORIZE_MODEL);
			if (m != null) {
				changeLogin(m, UserLoginActivityNew.this);
			} else {
				ToastUtils.instance().showTextToast(UserLoginActivityNew.this,R.string.me_auth_fail);
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing WX_CODE keeps a later instance's onResume from reusing it; cancelling the
		// countdown stops its ticks once the screen is gone.
		VivaApplication.WX_CODE = "";
    	ToastUtils.instance().cancelToast();
		if(countDownTimer!=null){
            countDownTimer.cancel();
			countDownTimer = null;
		}
		VivaApplication.config.dismissDialogP();
		super.onDestroy();
	}


	/**
	 * The get-code button calls this with true and the login button with false. It first reads
	 * loginToken for the current login id and closes the cursor on every path. The phone check
	 * runs on both paths; the code check runs only on login. A failed check leaves the request
	 * unsent.
	 */
	private void requestVerifyCode(boolean isGetCode) {
		phoneNumber = phoneInput.getText().toString();
		String verifyCode = codeInput.getText().toString();
		int id = Login.getLoginId(this);
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(VivaDBContract.USER_URI, null, "user_id =?", new String[]{id + ""}, null);
			if (cursor!=null&&cursor.moveToFirst()){
				loginToken = cursor.getString(cursor.getColumnIndex("login_token"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (cursor!=null){
				cursor.close();
			}
		}
		if(!(CheckPhoneNumberUtils.verifyPhoneAndStartAnimation(phoneInput.getText().toString().trim(), phoneInput))){
		}else if(!isGetCode && !(CheckPhoneNumberUtils.verifyCodeAndStartAnimation(codeInput.getText().toString().trim(), codeInput))){
		}else{
			if (isGetCode) {
				VivaApplication.config.showDialogP(R.string.get_phone_mark_code, this);
			}
			// The URL is the endpoint constant followed by the query string from addPhoneParams;
			// only the login path passes the verification code.
			StringBuilder urlBuilder = new StringBuilder();
			//请求验证码
			if(isGetCode) {
				urlBuilder.append(HttpHelper.URL_GET_PHONE_CODE);
				urlBuilder.append(HttpReq.addPhoneParams(this, true, true, phoneNumber, null, null));
			} else{
				//请求登录
				urlBuilder.append(HttpHelper.URL_GET_PHONE_LOGIN);
				urlBuilder.append(HttpReq.addPhoneParams(this, false,true, phoneNumber, verifyCode, null));
			}			
			String url = urlBuilder.toString();
			VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);

			// The callback receives isGetCode along with the activity, so one callback class
			// serves both requests.
			request.setOnHttpResponse(new LoginResponseCallback(UserLoginActivityNew.this,isGetCode));
			VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
		}
		
	}

	void showToastText(String text) {
		ToastUtils.instance().showTextToast(VivaApplication.getAppContext(),text);
	}

	void showToastRes(int res) {
		ToastUtils.instance().showTextToast(VivaApplication.getAppContext(), res);
	}


	private void showLoginFailToast(Context context) {
		ToastUtils.instance().showTextToast(context,R.string.me_login_fail);
		VivaApplication.config.dismissDialogP();
	}


	/**
	 * Appends public params, then letteryuid only if a visitor row exists, then token, type,
	 * receivetype 0 and awardtype 1. For example, token abc and type 4 end the URL with
	 * &token=abc&type=4&receivetype=0&awardtype=1.
	 */
	private void requestAward(String token, String type) {
		UserInfoModel model = DAOFactory.getUserDAO().getVistor();
		StringBuilder url = new StringBuilder();
		url.append(HttpHelper.URL_AWARD);
		url.append(HttpReq.buildPublicParams(this, null, false));
		if (model != null) {
			url.append("&letteryuid=" + model.getId());
		}

		url.append("&token=").append(token).append("&type=").append(type);

		url.append("&receivetype=").append(0);
		url.append("&awardtype=").append(1);
		final String requestUrl = url.toString();
		VivaHttpRequest request = new VivaHttpRequest(requestUrl, VivaHttpRequest.GET);
		request.setOnHttpResponse(new EmptyHttpCallback(this));
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}


	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo(){
		requestUserInfo();
	}

	/**
	 * With action 114, the URL opens in an external ACTION_VIEW activity only if URLUtil sees a
	 * network URL; urlPending is cleared either way, so it is not retried. Any other action hands
	 * the URL to GetAd. Both paths append installversion and uid; with uid 42 the tail is
	 * &installversion=<sVersion>&uid=42.
	 */
	private void handleEntryUrl(){
		if(action == 114){
			if(!TextUtils.isEmpty(url) && urlPending){
				urlPending = false;
				if(URLUtil.isNetworkUrl(url)) {
					StringBuilder builder = new StringBuilder(url);
					builder.append("&installversion=").append(VivaApplication.sVersion).append("&").append("uid=").append(Login.getLoginId(this));
					Uri uri = Uri.parse(builder.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		} else {
			if(!TextUtils.isEmpty(url) && urlPending){
				urlPending = false;
				StringBuilder builder = new StringBuilder(url);
				builder.append("&installversion=").append(VivaApplication.sVersion).append("&").append("uid=").append(Login.getLoginId(this));
				GetAd.instance().forwardAdDetailFromApp(this, builder.toString(), new ShareListener(UserLoginActivityNew.this),false, CommonUtils.showShareBtn(url));
			}
		}
	}
	/**
	 * 查询个人信息
	 */
	private void requestUserInfo() {

		// The URL comes from buildUserInfoUrl, which also refreshes the userInfo field; the
		// response goes to LoginUserInfoHttpCallback.
		String myUrl = buildUserInfoUrl();
		Log.d("请求个人信息info", "getUserInfo=" + myUrl);
		VivaHttpRequest request = new VivaHttpRequest(myUrl, VivaHttpRequest.GET);
		request.setOnHttpResponse(new LoginUserInfoHttpCallback(this));
		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	

	
	/**
	 * thirdname carries the UTF-8 URL-encoded user name only for user types 5, 3 and 2 with a
	 * non-empty name; otherwise it is sent empty. If encoding throws, the URL is returned without
	 * any thirdname parameter.
	 */
	private String buildUserInfoUrl() {
		userInfo = DAOFactory.getUserDAO().getUser(
				Login.getLoginId(VivaApplication.getAppContext()));
		StringBuilder url = new StringBuilder();
		url.append(HttpHelper.URL_NEW_USER_INFO);
		url.append(HttpReq.buildPublicParams(this, null, false));
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_name())) {
			if (userInfo.getUser_type() == 5
					|| userInfo.getUser_type() == 3
					|| userInfo.getUser_type() == 2) {
				try {
					url.append("&thirdname=" + URLEncoder.encode(userInfo.getUser_name(),"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return url.toString();
				}
			} else {
				url.append("&thirdname=");
			}
		} else {
			url.append("&thirdname=");
		}
		return url.toString();
	}

	// 请求修改图像
	void changeAvatar(String imageUrl) {
		StringBuilder url = new StringBuilder();
		url.append(HttpHelper.URL_CHANGE_IMAGE);
		url.append(HttpReq.buildPublicParams(this, null, false));
		url.append("&url=").append(imageUrl);
		final String requestUrl = url.toString();
		VivaHttpRequest request = new VivaHttpRequest(requestUrl, VivaHttpRequest.POST);
		request.setOnHttpResponse(new ImageErrorHttpCallback(this));

		VivaGeneralUtil.sendHttpRequest(this, request);
	}

	/**
	 * The string is resolved here and sent as message.obj, so tipHandler receives text rather than
	 * a resource id.
	 */
	public void showTipMessage(int resId) {
		String msg = getResources().getString(resId);
		Message message = Message.obtain();
		message.obj = msg;
		tipHandler.sendMessage(message);
	}

	/**
	 * Counts down 60 seconds in one-second ticks; the timer is stored so onDestroy can cancel it.
	 */
	public void startTime() {
		countDownTimer = new MarkCountDownTimer(UserLoginActivityNew.this,60000, 1000);
		countDownTimer.start();
	}

	/**
	 * Fades the root from 0 to 1 over 300 ms, together with the status bar tint view when
	 * tintManager exists. The 800 ms slide, with overshoot tension 0.8, is not started here; it is
	 * passed to AlphaAnimationUpdater.
	 */
	private void runEnterAnimation(){
		ObjectAnimator animator = ObjectAnimator.ofFloat(loginLayout, "translationY", VivaApplication.config.getHeight(), 0);
		animator.setDuration(800);
		animator.setInterpolator(new OvershootInterpolator(0.8F));
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout,"alpha",0,1);
		alphaAnimator.setInterpolator(new LinearInterpolator());
		alphaAnimator.addUpdateListener(new AlphaAnimationUpdater(this,animator));
		if (tintManager!=null){
			ObjectAnimator statusBarAlphaAnimator = ObjectAnimator.ofFloat(tintManager.getStatusBarTintView(),"alpha",0,1);
			statusBarAlphaAnimator.setInterpolator(new LinearInterpolator());
			AnimatorSet set = new AnimatorSet();
			set.setDuration(300);
			set.playTogether(alphaAnimator,statusBarAlphaAnimator);
			set.start();
		} else {
			alphaAnimator.setDuration(300);
			alphaAnimator.start();
		}

	}

	/**
	 * Reverses the entry over 500 ms: the panel slides down to the screen height while the root
	 * and, if present, the status bar tint fade to 0. ExitAnimationListener watches the root fade,
	 * and AnimatorFinishListener watches the whole set.
	 */
	final void runExitAnimation(){
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout,"alpha",1,0);
		alphaAnimator.setInterpolator(new AccelerateInterpolator());
		alphaAnimator.addListener(new ExitAnimationListener(this));
		ObjectAnimator statusBarAlphaAnimator = null;
		if (tintManager!=null){
			statusBarAlphaAnimator = ObjectAnimator.ofFloat(tintManager.getStatusBarTintView(),"alpha",1,0);
			statusBarAlphaAnimator.setInterpolator(new AccelerateInterpolator());
		}

		ObjectAnimator animator = ObjectAnimator.ofFloat(loginLayout,"translationY", 0,VivaApplication.config.getHeight());
		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		AnimatorSet set = new AnimatorSet();
		if (statusBarAlphaAnimator !=null){
			set.playTogether(animator,alphaAnimator,statusBarAlphaAnimator);
		} else {
			set.playTogether(animator,alphaAnimator);
		}
		set.setDuration(500);
		set.addListener(new AnimatorFinishListener(this));
		set.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the exit animation runs instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			runExitAnimation();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 第三方登录
	 */
	class LoginTask2 extends
			AsyncTask<Void, Void, viva.reader.network.Result<Login>> {
		private AuthorizeModel m;
		private Context context;
		public LoginTask2(Context context, AuthorizeModel m) {
			this.m = m;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// Type 5 is skipped here; onResume sends the same message 6 before calling
			// WXUtil.linkedWX.
			if(m.getType()!= 5){
				loginHandler.sendEmptyMessage(6);
			}
		}

		@Override
		protected viva.reader.network.Result<Login> doInBackground(
				Void... params) {
			// Both calls run on the background thread; commitUserSubCache runs before the login
			// request.
			Login.commitUserSubCache(UserLoginActivityNew.this);
			HttpHelper helper = new HttpHelper();
			return helper.login(m);
		}

		@Override
		protected void onPostExecute(viva.reader.network.Result<Login> result) {
			// Code 0 is success; a null result or any other code shows the failure toast and
			// dismisses the dialog. For types 3, 2 and 5, the tokens, expiry and type are written
			// to the new id's row after onLoginSuccess. The refresh token, name and image are
			// written only when non-empty, so empty values never overwrite stored ones.
			if (result !=null && result.getCode() == 0) {
				onLoginSuccess(result,context,m);
				if(m.getType() == 3 || m.getType() == 2 || m.getType() == 5){
					ContentValues values = new ContentValues();
					values.put("share_id", m.getShare_id());
					values.put("user_assesstoken", m.getToken());
					values.put("user_expires_in", m.getTime());
					values.put("user_type", m.getType());
					if (!TextUtils.isEmpty(m.getRefreshToke())){
						values.put("refresh_token", m.getRefreshToke());
					}
					if (!TextUtils.isEmpty(m.getName())){
						values.put("user_name", m.getName());
					}
					if (!TextUtils.isEmpty(m.getImage())){
						values.put("user_image", m.getImage());
					}
					VivaApplication.getAppContext().getContentResolver().update(VivaDBContract.USER_URI, values, "user_id =?", new String[]{Login.getLoginId(UserLoginActivityNew.this) + ""});
				}
				if(!TextUtils.isEmpty(url)){
					handleEntryUrl();
				}
			} else {
				showLoginFailToast(context);
			}
		}
	}

	/**
	 * 新浪登录
	 */
	class SinaLoginTask extends AsyncTask<AuthorizeModel, Void, Void> {
		@Override
		protected Void doInBackground(AuthorizeModel... params) {
			HttpHelper helper = new HttpHelper();
			viva.reader.network.Result<AuthorizeModel> result = helper.getSinaImage(params[0]);
			AuthorizeModel m = result.getData();
			// A null model skips the local update and the refresh, but onPostExecute still shows
			// the success toast and runs the exit animation.
			if(m != null){
				// Same update-or-insert pattern as completeVivaLogin, but the new row gets user
				// type 2.
				int count = DAOFactory.getUserDAO().updateUserInfo(Login.getLoginId(UserLoginActivityNew.this), m.getImage(), m.getName());
				if(count==0){
					UserInfoModel user = new UserInfoModel();
					user.setId(Login.getLoginId(UserLoginActivityNew.this));
					user.setUser_image(m.getImage());
					user.setUser_name(m.getName());
					user.setUser_type(2);
					user.setSid(VivaApplication.getUser(UserLoginActivityNew.this).getSid());
					DAOFactory.getUserDAO().addOrUpdateUser(user);
				}
				refreshUserInfo();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ToastUtils.instance().showTextToast(R.string.me_login_viva_success,Toast.LENGTH_LONG);
			runExitAnimation();
		}
	}
}
