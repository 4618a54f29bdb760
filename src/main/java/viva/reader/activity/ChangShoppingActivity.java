/*
 * Shows a web shop in a WebView. The starting address comes from the Intent's url extra, and the
 * page runs with JavaScript, storage and caching turned on. Every link goes through
 * ShoppingWebViewClient, which loads it only while the network is connected. The on-screen back
 * view steps back through web history before closing, while the hardware back key closes at once.
 * onDestroy blanks, detaches and destroys the WebView.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;

public class ChangShoppingActivity extends BaseFragmentActivity implements OnClickListener {

	private WebView webView;
	private String url;
	private WebSettings webSettings;
	private TextView titleView;
	/**
	 * Holds the start address and then every intercepted link, in order; this class only appends
	 * to it.
	 */
	private ArrayList<String> history=new ArrayList<String>();
	private ViewGroup progressContainer;
	private static boolean firstLoad = true;
	public static final String VERSION = "1.0";	
	
	protected static Boolean ifRefresh = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the entry animation; finish does the same for the exit.
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_vshopping);
		url = getIntent().getStringExtra("url");
		progressContainer = (ViewGroup)findViewById(R.id.vshopping_progress_container);
		findViewById(R.id.vshopping_back_textView).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title_name);
		titleView.setText("畅购商城");
		webView = (WebView) findViewById(R.id.vshopping_webview);
		webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadWithOverviewMode(false);
		webSettings.setUseWideViewPort(true);

	        webSettings.setLoadsImagesAutomatically(true);

		// Uses a cached copy whenever one exists, even if it has expired, and goes to the network
		// only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setSupportMultipleWindows(true);

		webSettings.setSaveFormData(true);

		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);

		if (Build.VERSION.SDK_INT > 8) {
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);  // 启用或禁用插件
		}
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setDrawingCacheEnabled(true);

		// 开启应用程序缓存。web 应用程序将能够使用HTML5 应用程序缓存API.
		webSettings.setAppCacheEnabled(true);

		// 启用或禁用 DOM 本地数据库的存储API.默认值为 false
		webSettings.setDatabaseEnabled(true);

		// 设置是否开启 DOM 本地存储 API. 默认值为false.
		webSettings.setDomStorageEnabled(true);  
		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl(url);
		history.add(url);
		webView.setWebViewClient(new ShoppingWebViewClient());
		AppUtil.showBlackBackground(this);
	}

	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		if(NetworkUtil.isNetConnected(this)){
			view.loadUrl(url);
		}
		// Always returns true, so the WebView never follows a link by itself. Offline, a tapped
		// link does nothing and shows no message, though it has already been added to history.
		return true;
	}

	class ShoppingWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			history.add(url);
			return shouldOverrideUrlByDuiba(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The progress view is hidden once a page finishes, and this class never shows it
			// again.
			progressContainer.setVisibility(View.GONE);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// url here is the activity field holding the starting address, not failingUrl, so an
			// error on any other page reloads the start page; an error on the start page does not.
			if (failingUrl == null || !failingUrl.equals(url)) {
				webView.loadUrl(url);
			}
			progressContainer.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// The hardware back key finishes the activity without going back in web history, unlike
		// the on-screen back view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Left empty, so BaseFragmentActivity's routing of QQ SDK results does not run for this
	 * screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The WebView loads a blank page and stops, then is removed from its parent before
			// destroy, so page work ends before it is released.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vshopping_back_textView:
		case R.id.vshopping_order_imageView:
			// Goes back one page in the WebView while it has history, and finishes only at the
			// first page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
