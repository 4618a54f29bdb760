/*
 * Shows the shop page in an embedded shop browser. onCreate binds the views, configures
 * WebSettings and, if online, starts LoadYouzanTask to fetch the shop URL in the background. A
 * result with code 0 registers the logged-in user with the shop SDK using that URL. A failure, or
 * no network, shows errorLayout instead. Back steps through the page history before leaving,
 * finish blanks the browser, and onDestroy cancels the task.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.utils.NetworkUtils;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;

public class YouzanActivity extends BaseFragmentActivity {

	LinearLayout errorLayout;
	TextView closeView;

	private TextView backView, shareView;

	private TextView netErrorFlushText;
	private LoadYouzanTask loadTask;

	YouzanBrowser browser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youzan);

		// initViews binds every view and listener. It has to run before
		// initWebSettings and loadShopUrlIfOnline, because both use browser and errorLayout.
		initViews();

		initWebSettings();

		loadShopUrlIfOnline();

		AppUtil.showBlackBackground(this);
	}


	private void loadShopUrlIfOnline() {
		if (NetworkUtil.isNetConnected(this)) {
			loadShopUrl();
		} else {
			// Offline, no task is started. errorLayout appears along with a toast, and its refresh
			// text carries the retry listener.
			errorLayout.setVisibility(View.VISIBLE);
			Toast.makeText(this, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 请求商城地址
	 */
	final void loadShopUrl() {
		// The task is kept in a field so that onDestroy can cancel it.
		loadTask = new LoadYouzanTask();
		AppUtil.startTask(loadTask);
	}

	/**
	 * Starts this screen from any Context with an explicit intent.
	 */
	public static void invoke(Context context) {
		context.startActivity(new Intent(context, YouzanActivity.class));
	}

	/**
	 * 初始化视图和点击事件
	 */
	private void initViews() {

		backView = (TextView) findViewById(R.id.tv_back);
		closeView =  (TextView) findViewById(R.id.tv_close);
		shareView = (TextView)findViewById(R.id.tv_share);
		browser = (YouzanBrowser) findViewById(R.id.webview);
		shareView.setOnClickListener(new YouzanShareClickListener(this));
		errorLayout = (LinearLayout)findViewById(R.id.layout_error);
		netErrorFlushText = (TextView)findViewById(R.id.net_error_flush_text);
		netErrorFlushText.setOnClickListener(new YouzanRetryClickListener(this));
		backView.setOnClickListener(new YouzanBackClickListener(this));
		closeView.setOnClickListener(new YouzanCloseClickListener(this));
	}

	private void initWebSettings() {
		WebSettings ws = browser.getSettings();
		ws.setJavaScriptEnabled(true);
		// API 19 and up uses a wide viewport with overview mode. Older versions use a
		// single-column layout with zoom support off.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			ws.setUseWideViewPort(true); //设置页宽
			ws.setLoadWithOverviewMode(true);
		} else {
			ws.setSupportZoom(false);
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		// Online, pages load normally. Offline, cached content is used before the network.
		if (NetworkUtils.isNetworkAvailable(this)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 支持DOM Storage
		ws.setDomStorageEnabled(true);
		ws.setAppCacheEnabled(true);
		// The app cache lives in a webcache folder under the app's private files directory.
		ws.setAppCachePath(getFilesDir().getAbsolutePath() + "/webcache");

		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setDisplayZoomControls(false);
		ws.setDatabaseEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath(getFilesDir().getPath());
		ws.setDomStorageEnabled(true);
		// Removes these named JavaScript interfaces from the page on API 11 and up, where
		// removeJavascriptInterface exists.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			browser.removeJavascriptInterface("searchBoxJavaBridge_");
			browser.removeJavascriptInterface("accessibility");
			browser.removeJavascriptInterface("accessibilityTraversal");
		}

		//传入接受file参数（选图）的回调接口
		browser.setOnChooseFileCallback(new YouzanFileChooserListener(this));

		//将 shareInfo 参数传入
		browser.subscribe(new YouzanShareEvent(this));
	}

	// 用户注册api
	private void registerUser(final String youzanUrl) {
		// Builds the shop user from the local user record for the current login id: its id as a
		// String, its nickname and its user name. Registration is asynchronous, and
		// YouzanRegisterCallback receives the shop URL.
		UserInfoModel userModel = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		YouzanUser youzanUser = new YouzanUser();
		// 商城 userId 字段为 String 类型，将用户 id 转换成 String 类型
		youzanUser.setUserId(String.valueOf(userModel.getId()));
		// 设置用户昵称
		youzanUser.setNickName(userModel.getNickName());
		youzanUser.setUserName(userModel.getUser_name());
		YouzanSDK.asyncRegisterUser(youzanUser, new YouzanRegisterCallback(this, youzanUrl));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 调用isReceiveFileForWebView方法接受file参数（选图）
		browser.isReceiveFileForWebView(requestCode, intent);

	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history. After such a step, closeView is shown if it was
		// hidden, so the user can still leave directly.
		if (browser.pageCanGoBack()) {
			browser.pageGoBack();
			if(!closeView.isShown()){
				closeView.setVisibility(View.VISIBLE);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// After finishing, the page is stopped and replaced with a blank page so it stops running.
		super.finish();
		if (browser != null) {
			browser.stopLoading();
			browser.loadUrl("about:blank");
		}
	}

	private class LoadYouzanTask extends AsyncTask<Void, Void, Result<String>> {

		@Override
		protected Result<String> doInBackground(Void... params) {
			return fetchData(params);
		}

		/**
		 * doInBackground only delegates here. The network request runs on the task's background
		 * thread.
		 */
		protected Result<String> fetchData(Void... params) {
			HttpHelper helper = new HttpHelper();
			return helper.getYouZan();
		}

		@Override
		protected void onPostExecute(Result<String> result) {

			handleResult(result);
		}

		protected void handleResult(Result<String> result) {
			// Only code 0 counts as success. A null result or any other code shows errorLayout.
			if (result != null && result.getCode() == 0) {
				registerUser(result.getData());
			} else {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After cancel, AsyncTask skips onPostExecute, so a result that arrives late does not
		// touch views of a destroyed activity.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
