/*
 * Shows a web page in a WebView with back, forward, refresh and close controls, and also holds
 * static launchers for plain and ad pages. Only the four-argument invoke starts this activity,
 * passing the title and url extras that onCreate reads. The two ad launchers go through
 * GetAd.forwardAdDetailFromApp instead. The one that takes a category id first sends users who are
 * not logged in to the login screen. finish blanks the WebView before closing.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.Log;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	public static final String KEY_URL = "url";
	
	private WebView webView;
	private TextView titleView;
	private ViewGroup progressContainer;
	TextView leftButton;
	TextView rightButton;
	private TextView refreshButton;
	
	static boolean ifAd=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findViewById(R.id.back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.webview);
		progressContainer = (ViewGroup) findViewById(R.id.meiwu_progress_container);
		WebSettings webSettings = webView.getSettings();
		
		Intent intent = getIntent();   
		String title = intent.getStringExtra("title");   
		
		// JavaScript is enabled. The page is laid out at its wide viewport and zoomed out to fit,
		// with pinch zoom available.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebPageListener(this));

		// The title view is shown only for a non-empty title. Otherwise it keeps the visibility
		// set in the layout.
		if (title != null && !"".equals(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);

		}


		leftButton = (TextView) findViewById(R.id.browserBtnLeft);
		leftButton.setOnClickListener(this);
		// Back and forward start disabled, and onClick ignores them until they are enabled.
		// Refresh is always active.
		leftButton.setEnabled(false);

		rightButton = (TextView) findViewById(R.id.browserBtnRight);
		rightButton.setOnClickListener(this);
		rightButton.setEnabled(false);

		// 刷新按钮
		refreshButton = (TextView) findViewById(R.id.browserBtnRefersh);
		refreshButton.setOnClickListener(this);

       String adUrl = getIntent().getStringExtra(KEY_URL);
       webView.loadUrl(adUrl);
       AppUtil.showBlackBackground(this);
		
	}

	@Override
	protected void onStop() {
		// Any task prompt dialog from CommonUtils is closed each time the screen stops.
		CommonUtils.getCommonInstance().closeTaskPromptDialog();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void finish() {
		// Stopping the load and switching to a blank page before the superclass finish ends the
		// old page's loading and replaces its content while the activity closes.
		webView.clearMatches();
		webView.stopLoading();
		webView.loadUrl("about:blank");
		super.finish();
	}

	public static void invoke(Context context,String adUrl,int categoryId){
		// Users who are not logged in are sent to login with the url and category. This cast
		// requires the context to be an Activity.
		if(!VivaApplication.config.isLogin()){
			UserLoginActivityNew.invoke((Activity) context,adUrl,categoryId);
		}else{
		// The builder always appends with '&', so adUrl should already contain a query. For
		// example, "a?x=1" becomes "a?x=1&installversion=<version>&uid=<login id>".
		StringBuilder adUrlBuilder = new StringBuilder(adUrl);
		adUrlBuilder.append("&installversion=").append(VivaApplication.sVersion)
		.append("&").append("uid=").append(Login.getLoginId(context));
		
		String fullUrl  = adUrlBuilder.toString();
		adUrlBuilder.setLength(0);
		Log.w("TAG", "adUrl:"+fullUrl);
		
		// The share listener and the share-button flag are built from the original adUrl, not the
		// extended one.
		GetAd.instance().forwardAdDetailFromApp(context,fullUrl, new AdShareListener(adUrl, context),false,CommonUtils.showShareBtn(adUrl));
		}
	}

	
	public static void invoke(Context context,String adUrl,String adTitle){
      // Skips the login check and the url extension, and forwards adUrl unchanged with
      // AdShareFallbackListener.
      GetAd.instance().forwardAdDetailFromApp(context,adUrl, new AdShareFallbackListener(adUrl, context),false,CommonUtils.showShareBtn(adUrl));
	}


	/**
	 * 打开一个存粹的web页面
	 *
	 * @param context  Activity上下文
	 * @param url  页面url
	 * @param title  页面标题
	 */
	public static void invoke(Context context, String url, String title,boolean ifShowShare) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra(KEY_URL, url);

		context.startActivity(intent);
	}

	public static void setIfAd(boolean adstate){
		ifAd=adstate;
	}
	@Override
	public void onClick(View v) {
		// Back and forward also check isEnabled, so taps on a disabled button do nothing. Refresh
		// reloads unconditionally and is the last case, so it needs no break.
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.browserBtnLeft:	    // 后退按钮
            if (leftButton.isEnabled()) {
                webView.goBack();
            }
            break;
        case R.id.browserBtnRight: 		// 前进按钮
            if (rightButton.isEnabled()) {
                webView.goForward();
            }
            break;
        case R.id.browserBtnRefersh: 	// 刷新按钮
           
            webView.reload();
		
		}

	}
	class PageWebViewClient extends WebViewClient {


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith(".apk")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.setFlags(4);
				view.getContext().startActivity(i);
				return true;
			} else if(url.contains("viva:action:close")){
				WebActivity.this.finish();
				return true;
			} 
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressContainer.setVisibility(View.GONE);
			
			

		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressContainer.setVisibility(View.GONE);

		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}
	}
	
	private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	super.onProgressChanged(view, newProgress);
        }
    }

}
