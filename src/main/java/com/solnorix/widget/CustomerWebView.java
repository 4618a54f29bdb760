/*
 * Implements an ad WebView with JavaScript, DOM storage and file access enabled. It is wired to
 * CustomerWebViewClient, CustomerWebChromeClient, CustomerWebViewTouchListener and the "adsdk"
 * bridge, all of which read and write this view's package-private fields. Listeners set here are
 * called by those helpers. The first real URL is kept as mInitUrl, each page start updates
 * mCurrentUrl and clears the share fields, and each page finish runs JS_SHARE_INFO, which sends
 * the description and image back through the bridge. removeWebView destroys the view, so it must
 * be the last call.
 */
package com.solnorix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnorix.api.AdApi;
import com.solnorix.model.AdData;
import com.solnorix.utils.StringUtils;

/**
 * 广告用的WebView：显示H5广告、GIF图片html和广告详情页，
 * 点击、链接跳转、加载错误和文件选择通过监听交给使用者处理
 */
public class CustomerWebView extends WebView {

	/**
	 * 点击（轻触）广告页面
	 */
	public interface OnWebViewClickListener {
		public void onClick();
	}

	/**
	 * 页面内链接跳转
	 */
	public interface OnWebViewOverrideListener {
		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}

	/**
	 * 页面请求选择文件（上传图片）
	 */
	public interface OnWebViewChrome {
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

		public void onShowFileChooser(ValueCallback<Uri[]> uploadFile, String acceptType, String capture);
	}

	/**
	 * 页面加载出错
	 */
	public interface OnReceivedErrorListener {
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	/**
	 * 页面中通过 js 对象 "adsdk" 读取 setmWebViewData 设置的数据，
	 * 页面加载完成后也通过它取回分享用的描述和图片
	 */
	static final String JS_INTERFACE_NAME = "adsdk";

	/**
	 * 取页面的 description 和第一张图片，交给 adsdk.setShareInfo
	 */
	static final String JS_SHARE_INFO = "javascript:(function(){"
			+ "var d='';var m=document.querySelector('meta[name=\"description\"]');"
			+ "if(m){d=m.getAttribute('content')||'';}"
			+ "var i='';var img=document.querySelector('img');"
			+ "if(img){i=img.src||'';}"
			+ "window." + JS_INTERFACE_NAME + ".setShareInfo(d,i);})()";

	/**
	 * These fields are package-private so the helper client, chrome client, touch listener and
	 * bridge can reach them.
	 */
	Context mContext;
	OnWebViewClickListener mClickListener;
	OnWebViewOverrideListener mOverrideListener;
	OnWebViewChrome mChromeListener;
	OnReceivedErrorListener mErrorListener;
	/**
	 * Returned to the page as-is by adsdk.getData(). It is null until setmWebViewData is called.
	 */
	String mWebViewData;
	// 第一次加载的地址和当前页面的地址
	String mInitUrl;
	String mCurrentUrl;
	// 第一个页面的标题和当前页面的标题
	String mHomeTitle;
	String mShareTitle;
	// 当前页面的描述和图片
	volatile String mShareDescription;
	volatile String mShareHeadImg;

	public CustomerWebView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public CustomerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// GIF html may point at the locally cached media file (file://)
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		setWebViewClient(new CustomerWebViewClient(this));
		setWebChromeClient(new CustomerWebChromeClient(this));
		setOnTouchListener(new CustomerWebViewTouchListener(this));
		// The bridge is registered under the same name that JS_SHARE_INFO calls.
		addJavascriptInterface(new CustomerWebViewDataBridge(this), JS_INTERFACE_NAME);
	}

	@Override
	public void loadUrl(String url) {
		// Only the first real URL is kept. "javascript:" loads are excluded because onPageFinished
		// injects JS_SHARE_INFO through this same method. setData(html) uses loadDataWithBaseURL,
		// so it never sets mInitUrl.
		if (mInitUrl == null && !StringUtils.getInstance().isNullOrEmpty(url)
				&& !url.startsWith("javascript:")) {
			mInitUrl = url;
		}
		super.loadUrl(url);
	}

	/**
	 * 重新加载当前页面（加载出错后重试）
	 */
	public void load() {
		// Prefers the last page started, then the first URL loaded. With neither available, it
		// falls back to WebView.reload.
		String url = !StringUtils.getInstance().isNullOrEmpty(mCurrentUrl) ? mCurrentUrl : mInitUrl;
		if (!StringUtils.getInstance().isNullOrEmpty(url)) {
			loadUrl(url);
		} else {
			reload();
		}
	}

	public String getInitUrl() {
		return mInitUrl;
	}

	public String getCurrentUrl() {
		return mCurrentUrl;
	}

	/**
	 * This is the first title the page reported, and later pages do not change it.
	 */
	public String getHomeTile() {
		return mHomeTitle;
	}

	/**
	 * This is the latest title reported, so it follows navigation.
	 */
	public String getShareTitle() {
		return mShareTitle;
	}

	/**
	 * This stays null until the injected script reports back after the page finishes, and it is
	 * cleared again at each page start.
	 */
	public String getShareDescription() {
		return mShareDescription;
	}

	public String getShareHeadImg() {
		return mShareHeadImg;
	}

	/**
	 * 显示一段html（GIF图片等），轻触时回调listener
	 */
	public void setData(String html, OnWebViewClickListener listener) {
		this.mClickListener = listener;
		// This replaces any earlier click listener. A null base URL gives the html no origin to
		// resolve relative links against.
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * 显示H5广告：加载广告内容地址
	 */
	public void setData(AdData adData) {
		// When the ad yields no URL, nothing is loaded and the current page stays.
		String url = AdApi.getInstance(mContext).getImageUrl(adData);
		if (!StringUtils.getInstance().isNullOrEmpty(url)) {
			loadUrl(url);
		}
	}

	/**
	 * 轻触页面时的回调
	 */
	public void setListener(OnWebViewClickListener listener) {
		// The listener is called on a tap that stays within the touch slop, and touches still
		// reach the page.
		this.mClickListener = listener;
	}

	/**
	 * Without this listener, links load inside this view.
	 */
	public void setOverrideListener(OnWebViewOverrideListener listener) {
		this.mOverrideListener = listener;
	}

	/**
	 * Without this listener, the page's file chooser requests are declined.
	 */
	public void setOnWebChromeClient(OnWebViewChrome listener) {
		this.mChromeListener = listener;
	}

	public void setReceivedErrorListener(OnReceivedErrorListener listener) {
		this.mErrorListener = listener;
	}

	/**
	 * 提供给页面读取的数据
	 */
	public void setmWebViewData(String data) {
		this.mWebViewData = data;
	}

	/**
	 * GIF背景透明
	 */
	public void setGifWebViewBg() {
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void pause() {
		onPause();
	}

	/**
	 * 从父布局移除并销毁
	 */
	public void removeWebView() {
		// The view is detached from its parent before destroy. After destroy, no WebView method
		// may be called on it.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		removeAllViews();
		destroy();
	}
}
