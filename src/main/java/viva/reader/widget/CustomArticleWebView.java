/*
 * Article web view that sets up its own WebView settings and reports page events to the hosting
 * ArticleActivity when the context is one. Page actions arrive as navigations whose URLs carry a
 * 'js-' keyword with '____'-separated arguments. handleUrl matches the first keyword found and
 * forwards the arguments to the ArticleJsHandler given through setArticleJsHandler. The two client
 * classes share errorCode, pageLoaded and shareUrl: onPageStarted clears errorCode,
 * onReceivedError sets it, and progress updates are ignored while it is non-zero. The first time
 * progress reaches 100 without an error title, helper scripts are injected and the activity
 * content state becomes 2; reloadWebView clears pageLoaded so this runs again.
 */
package viva.reader.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnorix.player.utils.VivaPlayerInstance;

import java.io.IOException;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.WebActivity;
import viva.reader.app.VivaApplication;
import viva.reader.article.ArticleJsHandler;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.StringUtil;

public class CustomArticleWebView extends WebView {
	/**
	 * Guards the one-time work done at progress 100; it is set on the first completion and cleared
	 * only by reloadWebView.
	 */
	private boolean pageLoaded = false;
	/**
	 * Hosting context; onDetachedFromWindow sets it to null, so the page-event callbacks check it
	 * for null before using it.
	 */
	Context context;
	/**
	 * Last error code from onReceivedError; 0 means no error since the latest onPageStarted, and
	 * any other value makes ProgressChromeClient skip its progress handling.
	 */
	private int errorCode;
	ArticleJsHandler jsHandler;
	/**
	 * Source URL of the page's first image, taken from the part before '____' when the injected
	 * script navigates to '<src>____shareImg'; it is only stored when a jsHandler is set.
	 */
	private String shareUrl;
	/**
	 * When true, ordinary http/https links load inside this view; when false they are opened in
	 * WebActivity.
	 */
	boolean jumpEnabled = false;
	String articleType;
	String articleId;

	public CustomArticleWebView(Context context) {
		super(context);
		this.context = context;
		initializeOptions();

	}

	public CustomArticleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeOptions();
	}

	/**
	 * Drops the context reference once the view leaves the window, so later callbacks see null and
	 * return early.
	 */
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.context = null;
	}

	/**
	 * Both constructors call this after storing context, which it needs for the network check and
	 * the files directory, so it must not run before that assignment.
	 */
	public void initializeOptions() {
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(true);
		this.setScrollbarFadingEnabled(true);
		this.setWebViewClient(new ArticleWebViewClient());
		this.setWebChromeClient(new ProgressChromeClient());
		WebSettings webSetting = getSettings();

		// On KitKat and later images load right away; on older releases they stay off until
		// onProgressChanged turns them on at 100 percent.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			webSetting.setLoadsImagesAutomatically(true);
		}else{
			webSetting.setLoadsImagesAutomatically(false);
		}
		webSetting.setJavaScriptEnabled(true);
		// 渲染方式
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 网页适应手机大小
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setBuiltInZoomControls(false);
		// 优先级
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cache mode is chosen once, at construction: with no network, cached copies are used even
		// when stale, so an article opened before can still show.
		if(NetworkUtil.isNetConnected(context)){
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 数据库和应用缓存路径
		String dbCache = context.getFilesDir().getAbsolutePath() + "/webcache";
		webSetting.setDatabasePath(dbCache);
		webSetting.setAppCachePath(dbCache);
		webSetting.setAllowFileAccess(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		// The mixed content mode is set only above API 21, so Lollipop itself keeps the platform
		// default.
		if(Build.VERSION.SDK_INT > 21){
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Sends navigation, page lifecycle and error events to handleUrl and the hosting
	 * ArticleActivity, and serves the bundled font file from app assets.
	 */
	private class ArticleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isIntercept = false;
			// Any exception from handleUrl, such as a NumberFormatException from a non-numeric
			// argument, still reports the URL as handled, so the WebView does not navigate to it.
			try {
				isIntercept = handleUrl(view, url);
			} catch (Exception e) {
				e.printStackTrace();
				isIntercept = true;
			}
			return isIntercept;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A finished page on a finishing activity or a detached view is ignored.
			if(isActivityFinished())
				return;
			if(context == null)
				return;
			if(context != null){
				if(context instanceof ArticleActivity){
					// State 3 is what onReceivedError stores, so a page that failed earlier shows
					// the error view instead of just hiding the progress indicators.
					if(((ArticleActivity)context).getmContetnState() == 3)
						((ArticleActivity)context).onError();
					else{
						((ArticleActivity)context).hidemProgressBarContainer();
						((ArticleActivity)context).hidemProgressView();
					}
				}
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Clears the shared error code so that progress updates for the new page are handled
			// again.
			errorCode = 0;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Stops and blanks the failed page, shows the activity's error view and marks content
			// state 3, which onPageFinished and onProgressChanged both check.
			if(context != null && context instanceof ArticleActivity){
				view.stopLoading();
				view.clearView();
				((ArticleActivity)context).onError();
				((ArticleActivity)context).setmContentState(3);
				
			}
			// The outer field has to be named explicitly because the parameter shadows it; it is
			// recorded even without an ArticleActivity, so onProgressChanged stops handling this
			// load.
			CustomArticleWebView.this.errorCode = errorCode;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			handler.cancel(); // 证书无效时不继续加载
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			// This string-URL overload swaps in the font only for API 11 to 20; from 21 on, the
			// WebResourceRequest overload below does the substitution.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&&  Build.VERSION.SDK_INT<21 && url.contains("FZSSJW.TTF")){
				try {
					// Any URL containing the font file name gets the asset stream; if opening the
					// asset fails, the platform's response is returned unchanged.
					response = new WebResourceResponse("application/octet-stream", "UTF-8", view.getContext().getAssets().open("fonts/FZSSJW.TTF"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			WebResourceResponse response = super.shouldInterceptRequest(view, request);
			// Same substitution as the string overload, with no version check because @TargetApi
			// marks it for Lollipop and later.
			if(request.getUrl().toString().contains("FZSSJW.TTF")){
				try {
					response = new WebResourceResponse("application/octet-stream", "UTF-8", view.getContext().getAssets().open("fonts/FZSSJW.TTF"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return response;
		}
	}

	/**
	 * 处理url
	 * @param url
	 */
	private boolean handleUrl(WebView view, String url) {
		// Never reassigned, so every URL reaching this method is reported as handled and the
		// WebView never loads it on its own; links meant to open here are loaded explicitly with
		// loadUrl.
		boolean isIntercept = true;
		if (url.contains("js-imgInfo")) {//大图
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 2) {
					// An empty index part means position 0; a non-numeric one throws, and
					// shouldOverrideUrlLoading catches it.
					int position = TextUtils.isEmpty(sourceStrArray[1])?0:Integer.parseInt(sourceStrArray[1]) ;
					String[] urlStrArray = sourceStrArray[2].split(",");
					jsHandler.img_info(position, urlStrArray);
				}
			}
		} else if (url.contains("js-onurl")) {
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 1)
					jsHandler.onurl(sourceStrArray[1]);
			}
		} else if (url.contains("js-fromjp")) {
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 2)
					jsHandler.fromjp(sourceStrArray[1], sourceStrArray[2]);
			}
		} else if (url.contains("js-openurl")) {//打开网页
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 1)
					jsHandler.open_url(sourceStrArray[1]);
			}
		} else if (url.contains("js-video")) {//播放视频
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 3)
					jsHandler.v5_video(sourceStrArray[1], sourceStrArray[2], sourceStrArray[3]);
			}
		} else if (url.contains("js-getVideoUrl")) {//获取视频播放地址
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 1)
					jsHandler.getVideoUrl(sourceStrArray[1]);
			}
		} else if (url.contains("js-shareBtn")) {//显示隐藏分享按钮
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				// The number is parsed only when the part is present and non-empty; a non-numeric
				// value still throws into the caller's catch.
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.shareBtn(Integer.parseInt(sourceStrArray[1]));
			}
		} else if (url.contains("js-hot")) {
			if (jsHandler != null) {
				String[] sourceStrArray = url.split("____");
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.hot(Integer.parseInt(sourceStrArray[1]));
			}
		} else if (url.contains("js-articleInfo")) {//传文章信息
			if (jsHandler != null) {
				String[] sourceStrArray = url.split("____");
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.articleInfo(sourceStrArray[1]);
			}
		} else if (url.contains("js-homepage")) {
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.homepage(sourceStrArray[1]);
			}
		} else if (url.contains("js-interfix")) {
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				String[] sourceStrArray = url.split("____");
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.interfix(sourceStrArray[1]);
			}
		} else if (url.contains("js-clickad")) {//广告
			if (jsHandler != null) {
				VivaPlayerInstance.onViewPause();
				jsHandler.clickad();
			}
		} else if (url.contains("js-appList")) {//传APP列表
			if (jsHandler != null) {
				jsHandler.appList();
			}
		} else if (url.contains("js-appTop")) {
			if (jsHandler != null) {
				jsHandler.appTop();
			}
		} else if (url.contains("js-appLike")) {
			if (jsHandler != null) {
				jsHandler.appLike();
			}
		} else if (url.contains("js-rynum")) {
			if (jsHandler != null) {
				String[] sourceStrArray = url.split("____");
				if(sourceStrArray.length > 1 && !StringUtil.isEmpty(sourceStrArray[1]))
					jsHandler.rynum(Integer.parseInt(sourceStrArray[1]));
			}
		} else if (url.contains("js-h5toapp_cnt")) {
			if (jsHandler != null) {
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 1)
					jsHandler.h5toapp_cnt(sourceStrArray[1]);
			}
		} else if (url.contains("____shareImg")) {
			// Result of the share-image script injected when loading completes; the part before
			// the first separator is the first image's src.
			String[] sourceStrArray = url.split("____");
			if (jsHandler != null)
				this.shareUrl = sourceStrArray[0];
			
		} else if (url.contains("js-qrcode")) {
			if (jsHandler != null) {
				String[] sourceStrArray = url.split("____");
				if (sourceStrArray.length > 1)
					jsHandler.qrcode(sourceStrArray[1]);
			}
		} else if(url.startsWith("tel:")){
			// Phone links open the system dialer with the number filled in, rather than placing
			// the call.
			Uri uri=Uri.parse(url);    
			Intent intent=new Intent(Intent.ACTION_DIAL,uri);    
			context.startActivity(intent);
		} else if (URLUtil.isNetworkUrl(url)) {
			// URLs containing 404.html always load in place, whatever jumpEnabled says.
			if(url.contains("404.html")) 
				view.loadUrl(url);
			else{
				if(jumpEnabled){
					view.loadUrl(url);
				}else{
					VivaPlayerInstance.onViewPause();
					WebActivity.invoke(view.getContext(), url, null);
				}
			}
		}

		return isIntercept;
	};

	/**
	 * True only when the context is an ArticleActivity that reports it is finishing; a null or
	 * other context counts as not finished.
	 */
	private boolean isActivityFinished(){
		if(context != null){
			if(context instanceof ArticleActivity){
				return ((ArticleActivity)context).isFinish();
			}else{
				 return false;
			}
		}
		return false;
	}
	
	/**
	 * The handler is stored in every case because handleUrl calls it directly; it is exposed to
	 * page script as 'Android' only on API 17 and later, and the three named bridge objects are
	 * removed on API 11 and later.
	 */
	public void setArticleJsHandler(ArticleJsHandler articleJsHandler) {
		this.jsHandler = articleJsHandler;
		if (Build.VERSION.SDK_INT >= 17)
			addJavascriptInterface(jsHandler, "Android");
		if (Build.VERSION.SDK_INT >= 11) {
			removeJavascriptInterface("searchBoxJavaBridge_");
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
		}
	}
	
	/**
	 * 向文章页传递数据
	 * @param json
	 */
	public void loadAppToH5(String json){
		try {
			// Every '+' becomes '%20' before the JSON is embedded as the single-quoted string
			// argument to apptoh5_cnt.
			this.loadUrl("javascript:apptoh5_cnt('" + json.replaceAll("\\+", "%20") + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用文章页的Jparea并发送统计
	 */
	public void loadJparea(){
		try {
			this.loadUrl("javascript:Jparea()");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The statistics event is sent only when the host is an ArticleActivity, and it is sent
		// even if the script call threw.
		if(context != null && context instanceof ArticleActivity){
			PingBackUtil.JsonToString(new PingBackBean("011210005", "", "01121", "01124"), context);
		}
	}

	public String getShareUrl() {
		return shareUrl;
	}

	class ProgressChromeClient extends WebChromeClient {
		final WebView webView = CustomArticleWebView.this;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress handling stops for a detached view, a finishing activity, a page in state 3
			// once shareUrl is known, or while errorCode is set.
			if(context == null || isActivityFinished())
				return;
			if(context instanceof ArticleActivity && ((ArticleActivity)context).getmContetnState() == 3 && !StringUtil.isEmpty(shareUrl))
				return;
			if(errorCode != 0)
				return;

			// Above 95 the progress views are hidden early, unless the title marks an error page;
			// then loading is stopped and the error view shown.
			if(newProgress > 95){
				if(context != null && context instanceof ArticleActivity){
					if(view != null && !TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains("找不到网页") || view.getTitle().contains("Error"))) {
						view.stopLoading();
						view.clearView();
						if (context != null && context instanceof ArticleActivity) {
							((ArticleActivity) context).onError();
						}
						return;
					}else{
						((ArticleActivity)context).hidemProgressBarContainer();
						((ArticleActivity)context).hidemProgressView();
					}
				}
			}
			// Only the first completion after construction or reloadWebView does the extra work,
			// so repeated reports of 100 do not repeat it.
			if(newProgress >= 100) {
				if(!pageLoaded) {
					pageLoaded = true;

					if(view != null && !TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains("找不到网页") || view.getTitle().contains("Error"))) {
						if(view != null){
							view.stopLoading();
							view.clearView();
						}
						if (context != null && context instanceof ArticleActivity) {
							((ArticleActivity) context).onError();
						}
					}else {
						// Runs WebViewScriptInjector one second later, passing it this chrome
						// client.
						getHandler().postDelayed(new WebViewScriptInjector(this), 1000);

						if(view != null) {
							WebSettings webSettings = view.getSettings();
							if(!webSettings.getLoadsImagesAutomatically()) {
								view.getSettings().setLoadsImagesAutomatically(true);
							}
						}
						try {
							// The first script navigates to the first image's src plus
							// '____shareImg'; that comes back through shouldOverrideUrlLoading
							// into handleUrl, which fills shareUrl.
							CustomArticleWebView.this.loadUrl("javascript:(function() { var img = document.getElementsByTagName('img'); document.location = img[0].src+'____shareImg'})()");

							// These two define page functions the app can call later: setViewMode
							// maps '1' to changeBlack and anything else to changeWhite, and
							// changeFont passes its argument to changeFontSize.
							CustomArticleWebView.this.loadUrl("javascript:function setViewMode(mode) {switch (mode) {case '1':changeBlack();break;case '0':default:changeWhite();break;}}");
							CustomArticleWebView.this.loadUrl("javascript:function changeFont(size) {changeFontSize(size);}");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(context != null && context instanceof ArticleActivity){
							((ArticleActivity)context).hidemProgressBarContainer();
							((ArticleActivity)context).hidemProgressView();
							// When offline, the saved font size and theme background are applied
							// to the page directly.
							if(!NetworkUtil.isNetConnected(context)) {
								try {
									CustomArticleWebView.this.loadUrl("javascript:changeFontSize('" + VivaApplication.config.getDefaultFontSize(context) + "')");
									CustomArticleWebView.this.loadUrl("javascript:changeBackground('" + CommonUtils.getArticleThemeBackGroundColor(context) + "')");
								} catch (Exception e) {
								}
							}
							((ArticleActivity)context).setmContentState(2);
						}
					}
				}
			}
		}
	}

	public void setIdAndType(String articleId, String articleType){
		this.articleType = articleType;
		this.articleId = articleId;
	}

	/**
	 * Read by handleUrl on the next http/https link the page opens.
	 */
	public void enableJump(boolean enable){
		this.jumpEnabled = enable;
	}

	public void vanish() {
		try {
			loadUrl("javascript:vanish()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Clears pageLoaded first so the completion work at progress 100 runs again for the reloaded
	 * page.
	 */
	public void reloadWebView(){
		this.pageLoaded = false;
		this.reload();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
}
