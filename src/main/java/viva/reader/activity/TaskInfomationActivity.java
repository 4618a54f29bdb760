/*
 * Shows a task-help page in a WebView under a fixed header title; the header button and the back
 * key both close it through finish(). When a network is detected at start, both WebViews get
 * JavaScript and wide-viewport settings, but only userHelperWebView is given a URL. Its
 * LoadingWebViewClient shows the shared loadingDialog on each page start and dismisses it when the
 * page finishes or fails. A load error starts a NetworkErrorThread2. finish() dismisses the
 * dialog, drops both WebView references and turns off the exit animation, as onCreate does for the
 * entry one.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

public class TaskInfomationActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	WebView userHelperWebView;
	WebView taskInfoWebView;
	
	private Button easyQuestionButton;
	
	// webview加载进度条
	LoadingDialogFragment loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_helper);
		
		easyQuestionButton = (Button) findViewById(R.id.any_easy_question_btn);
		easyQuestionButton.setOnClickListener(this);
		
		TextView headerTitle = (TextView) findViewById(R.id.center_user_title);
		headerTitle.setText("任务说明");
		
		// 初始化动画
		overridePendingTransition(0, 0);
		// 页面统计 用户帮助
		PingBackBean bean=new PingBackBean("011090018","","01109","");
		// The pingback is built and handed over once per creation, before the network check, so it
		// happens whether or not a network is present.
		PingBackUtil.JsonToString(bean, this);
		
		userHelperWebView = (WebView) findViewById(R.id.user_helper_wb);
		taskInfoWebView = (WebView) findViewById(R.id.task_infomation_wb);
		
		// The dialog is only created on this branch; dismiss() and onPageStarted both check for
		// null, so the offline path works without it.
		if (NetworkUtil.isNetConnected(TaskInfomationActivity.this)) {
			// webview加载进度条
			loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
			
			setupWebView(taskInfoWebView);
			setupWebView(userHelperWebView);
			userHelperWebView.setWebViewClient(new LoadingWebViewClient());
			taskInfoWebView.setWebViewClient(new UrlLoadingWebViewClient());
			// The base host comes from the viva.static.host system property when it is set, else
			// from the built-in default, and the fixed page path is appended to it.
			userHelperWebView.loadUrl(System.getProperty("viva.static.host", "http://static.example/") + "spider/do_not_delete/task_info/mission-android.html");
			
		} else {
			taskInfoWebView.setWebViewClient(new UrlLoadingWebViewClient());
			// An offline start hands off to NetworkErrorThread2 instead of loading any page.
			showNetworkError();
		}
		
		AppUtil.showBlackBackground(this);
		
	}
	
	/**
	 * Overview mode together with a wide viewport makes the loaded page scale to the screen width.
	 */
	private void setupWebView(WebView wb) {
		wb.getSettings().setJavaScriptEnabled(true);//支持js
		wb.getSettings().setAllowFileAccess(true);
		wb.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式
		wb.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.any_easy_question_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	/** 进入任务说明 */
	public static void invoke(Context context) {
		// Uses an explicit intent with no extras, so the page shown never depends on the caller.
		Intent intent = new Intent();
		intent.setClass(context, TaskInfomationActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Returning true after loadUrl keeps followed links inside this WebView, and each such
	 * navigation fires onPageStarted again, which shows the dialog again.
	 */
	private class LoadingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (loadingDialog != null) {
				loadingDialog.show(getSupportFragmentManager(), "loadingdialog");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismiss();
			showNetworkError();
		}
	}
	
	private class UrlLoadingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
	
	private void showNetworkError() {
		Thread t=new NetworkErrorThread2(this);
		t.start();
	}
	
	public void dismiss() {
		if (loadingDialog != null) {
			loadingDialog.dismissIfAdded();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void finish() {
		// overridePendingTransition(0, 0) has to come after super.finish() to suppress the exit
		// animation; the nulled fields make a repeated finish() skip the WebView steps.
		super.finish();
		dismiss();
		if (userHelperWebView != null) {
			userHelperWebView.destroyDrawingCache();
			userHelperWebView = null;
		}
		
		if (taskInfoWebView != null) {
			taskInfoWebView.destroyDrawingCache();
			taskInfoWebView = null;
		}
		overridePendingTransition(0, 0);
	}

}
