/*
 * Hosts record-set editor H5 pages in a WebView and links them with native code in both
 * directions. The page reaches native code by navigating to URLs that carry a "js-" marker and
 * fields split by "____"; UrlLoadClient cancels those navigations and calls the matching
 * ArticleJsHandler method. Native code reaches the page through the loadUrl("javascript:...")
 * helpers, and reads values back through getDataFromH5. CustomChromeClient reports load progress
 * to LoadPageFinishListener, and when a page ends with loadErrorCode at 0 it posts one delayed
 * injector, picked by loadMode and artType. Page file-chooser requests are stored in fileCallback,
 * passed to OnOpenFileListener, and answered in onActivityResult.
 */
package viva.reader.recordset.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnorix.player.utils.VivaPlayerInstance;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

import viva.reader.activity.WebActivity;
import viva.reader.article.ArticleJsHandler;
import viva.reader.meta.CommentModel;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.PicChooseUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.CustomArticleWebView;

public class CustomRecordSetWebview extends CustomArticleWebView {

	/**
	 * Type codes for getDataFromH5; each one decides which GetDataFromH5Listener method gets the
	 * script result.
	 */
	public static final int IS_EDIT_PAGE = 0;
	public static final int GET_ARTICLE_ID = 1;
	/**
	 * Sent to pageFinishListener and stored in loadErrorCode when the page navigates to a URL
	 * containing "404.html".
	 */
	public static final int ERROR_COED = 404;
	/**
	 * Same value as the platform's Activity.RESULT_OK (-1), which onActivityResult compares
	 * against.
	 */
	public static final int RESULT_OK = -1;
	/**
	 * Used for the CreateArticleActivity checks, the font asset and FileUtil.getPath; set to null
	 * when the view is detached.
	 */
	Context hostContext;
	LoadPageFinishListener pageFinishListener;
	String articleType2;
	String articleId2;
	/**
	 * 101, 102 and 103 select the cover, directory and backcover save scripts and post-load tasks;
	 * RecordSetActivity.isArticleType decides which values take the article path.
	 */
	int artType ;
	/**
	 * 0 means no error. It is set from onReceivedError or 404 detection and cleared in
	 * onPageStarted for non-404 URLs. Post-load injection runs only while it is 0.
	 */
	int loadErrorCode = 0 ;
	ArticleJsHandler jsHandler2;
	private String shareUrl2;
	/**
	 * onProgressChanged reads this: -3 picks a task from artType, -1 posts JsFunctionInjector and
	 * -2 posts PageJsInjector.
	 */
	private int loadMode ;
	GetDataFromH5Listener dataListener;
	
	private OnOpenFileListener openFileListener;
	/**
	 * Raw type because it can hold a ValueCallback of Uri, String[] or Uri[]. Only one request is
	 * pending at a time; a newer request first answers the older one with null.
	 */
	private ValueCallback fileCallback;
	/**
	 * Set by both showFileChooser variants; below Lollipop it makes onActivityResult deliver a
	 * String[] path instead of a Uri.
	 */
	private boolean useStringArrayCallback = false;
	
	/**
	 * Each constructor saves the context and then installs both clients through
	 * isActivityFinished.
	 */
	public CustomRecordSetWebview(Context context) {
		super(context);
		hostContext = context;
		isActivityFinished();
	}

	public CustomRecordSetWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		hostContext = context;
		isActivityFinished();
	}
	
	/**
	 * Drops the context and the handler's fragment link, then removes both clients so later
	 * WebView callbacks no longer reach the inner classes, which hold this view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		hostContext = null;
		super.onDetachedFromWindow();
		
		if(jsHandler2 != null){
			jsHandler2.setFragment(null);
			jsHandler2 = null;
		}
		
		this.setWebChromeClient(null);
		this.setWebViewClient(null);
	}

	/**
	 * Installs this view's own WebViewClient and WebChromeClient; both constructors call it.
	 */
	private void isActivityFinished() {		
		setWebViewClient(new UrlLoadClient());
		setWebChromeClient(new CustomChromeClient());
		if (Build.VERSION.SDK_INT >= 19) {
		}
	}
	

	/**
	 * Each post*Task method posts its injector runnable on the view's handler to run one second
	 * later.
	 */
	private void postReloadTask(final WebView view, Handler h) {
		h.postDelayed(new PageJsInjector(this), 1000);
	}

	private void postCoverSaveTask(final WebView view, Handler h){
			
		h.postDelayed(new ReadingJsInjector(this), 1000);		
	}
	
	private void postBackcoverTask(Handler h){
		
		h.postDelayed(new ImgInfoJsInjector(this), 1000);		
	}
	private void postDirectoryTask(WebView view, Handler h) {
		h.postDelayed(new NavJsInjector(this), 1000);
	}
	private void postRetryTask(final WebView view, Handler h) {
		h.postDelayed(new JsFunctionInjector(this), 1000);
	}
	
	/**
	 * On JellyBean MR1 and later, defines a page function AddArticle that calls the "Android"
	 * bridge, which setArticleJsHandler registers only on those versions. Older versions load a
	 * script string from jsHandler2 instead; if jsHandler2 is null there, the exception is
	 * swallowed.
	 */
	final void injectAddArticleButton(){
		try {
			if(AppUtil.hasJellyBeanMR1()){
				loadUrl("javascript:"+"function AddArticle(){"+"Android.btnAddArticle();"+"}");
			}else{
				loadUrl(jsHandler2.setBtnAddArticle());
			}
		}catch(Exception ex){}		
	}

	/**
	 * JSONObject.quote turns the argument into an escaped JS string literal, so ab"c is sent as
	 * ReadId("ab\"c").
	 */
	public void loadReadIdJs(String script){
		try{
			loadUrl("javascript:ReadId(" + JSONObject.quote(script) + ")");
		}catch(Exception ex){}			
	}
	public void loadDeleteArticleJs(){
		loadUrl("javascript:Reldellist()");
	}
	/**编辑器调节字号*/
	public void loadEditFontNumber(){
		try{
			loadUrl("javascript:EditFontNumber()");
		}catch(Exception ex){}			
	}
	
	/**编辑器字号调节界面消失*/
	public void loadFontFrameDisappearing(){
		try{
			loadUrl("javascript:FontFrameDisappearing()");
		}catch(Exception ex){}			
	}

	/**
	 * Passes 'faile' to DirectoryEditorSave, while loadSaveJs passes 'save' for the directory
	 * page.
	 */
	public void loadAddArticleJs(){
		try{
			loadUrl("javascript:DirectoryEditorSave('faile')");
		}catch(Exception ex){}	
	}
	
	/**
	 * Calls the save function that matches artType; for any type other than 101, 102 or 103
	 * nothing is sent.
	 */
	public void loadSaveJs(){
		try{
			if(artType == 101)
				loadUrl("javascript:CoverEditorSave()");
			else if(artType == 102)
				loadUrl("javascript:DirectoryEditorSave('save')");
			else if(artType == 103)
				loadUrl("javascript:BackcoverEditorSave()");
		}catch(Exception ex){}	
	}

	
	/**
	 * Runs once an article page has loaded. It schedules JsBridgeLoader and turns image loading
	 * on. It then sends the page to its first image's src with "____shareImg" appended, and
	 * shouldOverrideUrlLoading catches that to fill shareUrl2. Last it defines the setViewMode and
	 * changeFont wrappers. For src S the navigation URL is S____shareImg, and splitting it gives
	 * S.
	 */
	private void postArticleEditTask(final WebView view, Handler h) {
		h.postDelayed(new  JsBridgeLoader(this), 1000);
		if(view != null && !view.getSettings().getLoadsImagesAutomatically()){
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		try {
			loadUrl("javascript:(function() { var img = document.getElementsByTagName('img'); document.location = img[0].src+'____"+ "shareImg"+"'})()");
			String phone_type = "javascript:function setViewMode(mode) {switch (mode) {case '1':changeBlack();break;case '0':default:changeWhite();break;}}";
			loadUrl(phone_type);
			String font_change = "javascript:function changeFont(size) {changeFontSize(size);}";
			loadUrl(font_change);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The handler is exposed as "Android" only on JellyBean MR1 and later. The three
	 * platform-added interfaces are removed on Honeycomb and later no matter which branch ran.
	 */
	@Override
	public void setArticleJsHandler(ArticleJsHandler articleJsHandler) {
		this.jsHandler2 = articleJsHandler;
		if (AppUtil.hasJellyBeanMR1()) {
			addJavascriptInterface(jsHandler2, "Android");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJavascriptInterface("searchBoxJavaBridge_");
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
		}
	}
	
	/**
	 * Field mapping is not one-to-one: "time" gets the current millis, the time argument goes to
	 * "content" and errormsg to "contentMeta". A null model gives lvl "1" and empty uid, name and
	 * id. The JSON is URL-encoded as UTF-8 and passed to the one-argument loadAppToH5.
	 */
	public void loadAppToH5(String newid,String time,String errormsg,CommentModel model){
		try{
				JSONObject obj = new JSONObject();
				obj.put("newid", newid);
				obj.put("time", System.currentTimeMillis());
				obj.put("content", time);
				obj.put("contentMeta", errormsg);
				obj.put("lvl", model == null ? "1" : model.lvl);
				obj.put("uid", model == null ? "" : model.uid);
				obj.put("name", model == null ? "" : model.name);
				obj.put("id", model == null ? "" : model.id);

				loadAppToH5(URLEncoder.encode(obj.toString(), "UTF-8"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Stays null until the ____shareImg navigation from postArticleEditTask has been handled.
	 */
	@Override
	public String getShareUrl() {
		return shareUrl2;
	}
	
	/**
	 * Call this before loading finishes, since onProgressChanged uses artType and loadMode to pick
	 * the post-load task.
	 */
	public void setIdAndTypeAndArtType(String articleId, String articleType,int artType,int loadMode){
		this.articleType2 = articleType;
		this.articleId2 = articleId;
		this.artType = artType;
		this.loadMode = loadMode;
	}
	
	public void setCacheModel(boolean isCache){
	}
	
	/**
	 * Routes by substring in a fixed order, so the first marker found in the URL wins. Payload
	 * fields are the pieces between "____" separators.
	 */
	private class UrlLoadClient extends WebViewClient {
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("js-imgInfo")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					// For "js-imgInfo____2____a,b" the parts are ["js-imgInfo","2","a,b"], so
					// img_info gets index 2 and titles ["a","b"]; an empty index field leaves it
					// at 0.
					String[] imgTitles = url.split("____");
					int index = 0;
					if (imgTitles.length > 2) {
						if(!TextUtils.isEmpty(imgTitles[1])){
							index = Integer.parseInt(imgTitles[1]);
						}
						jsHandler2.img_info(index, imgTitles[2].split(","));
					}
				}		
			}else if(url.contains("js-onurl")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 1) {				
						jsHandler2.onurl(imgTitles[1]);
					}
				}		
			}else if(url.contains("js-fromjp")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 2) {				
						jsHandler2.fromjp(imgTitles[1],imgTitles[2]);
					}
				}		
			}else if(url.contains("js-openurl")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] title = url.split("____");
					if(title.length > 1){
						jsHandler2.open_url(title[1]);
					}
				}
			}else if(url.contains("js-video")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] video_info = url.split("____");
					// Needs at least four parts, since three payload fields are passed on.
					if(video_info.length > 3){
						jsHandler2.v5_video(video_info[1], video_info[2], video_info[3]);
					}
				}
			}else if(url.contains("js-getVideoUrl")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] video_info = url.split("____");
					if(video_info.length > 1){
						jsHandler2.getVideoUrl(video_info[1]);
					}
				}
			}else if(url.contains("js-shareBtn")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] imgTitles = url.split("____");
					// The platform field is parsed as an int before it is handed to shareBtn.
					if (imgTitles.length > 1 && !StringUtil.isEmpty(imgTitles[1])) {
						int platform = Integer.parseInt(imgTitles[1]);
						jsHandler2.shareBtn(platform);
					}
				}		
			}else if(url.contains("js-hot")){
				if(jsHandler2 != null){
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 1 && !StringUtil.isEmpty(imgTitles[1])) {
						int index = 0;
						index = Integer.parseInt(imgTitles[1]);
						jsHandler2.hot(index);
					}
				}		
			}else if(url.contains("js-articleInfo")){
				if(jsHandler2 != null){
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 1 && !StringUtil.isEmpty(imgTitles[1])) {
						jsHandler2.articleInfo(imgTitles[1]);
					}
				}		
			}else if(url.contains("js-homepage")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] jsname = url.split("____");
					if (jsname.length > 1 && !StringUtil.isEmpty(jsname[1])) {
						jsHandler2.homepage(jsname[1]);
					}
				}		
			}else if(url.contains("js-interfix")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 1 && !StringUtil.isEmpty(imgTitles[1])) {
						jsHandler2.interfix(imgTitles[1]);
					}
				}		
			}else if(url.contains("js-clickad")){
				if(jsHandler2 != null){
					VivaPlayerInstance.onViewPause();
					jsHandler2.clickad();
				}		
			}else if(url.contains("js-appList")){
				if(jsHandler2 != null){
					jsHandler2.appList();
				}		
			}else if(url.contains("js-appTop")){
				if(jsHandler2 != null){
					jsHandler2.appTop();
				}		
			}else if(url.contains("js-appLike")){
				if(jsHandler2 != null){
					jsHandler2.appLike();
				}		
			}else if(url.contains("js-rynum")){
				if(jsHandler2 != null){
					String[] imgTitles = url.split("____");
					if (imgTitles.length > 1 && !StringUtil.isEmpty(imgTitles[1])) {
						jsHandler2.rynum(Integer.parseInt(imgTitles[1]));
					}
				}		
			}else if(url.contains("js-h5toapp_cnt")){
				if(jsHandler2 != null){
					String[] divIds = url.split("____");
					if(divIds.length > 1){
						jsHandler2.h5toapp_cnt(divIds[1]);
					}
				}
			}else if(url.contains("____shareImg")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					shareUrl2 = parts[0];
				}
			}else if(url.contains("js-pageAddtop")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.pageAddtop(parts[1]);
					}
				}
			}else if(url.contains("js-pageAddkey")){
				if(jsHandler2 != null){
					jsHandler2.pageAddkey();
				}
			}else if(url.contains("js-pageAddtext")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.pageAddtext(parts[1]);
					}
				}
			}else if(url.contains("js-pageContact")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.pageContact(parts[1]);
					}
				}
			}else if(url.contains("js-pageActivity")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.pageActivity(parts[1]);
					}
				}
			}else if(url.contains("js-keepoff")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.keepoff(parts[1]);
					}
				}
			}else if(url.contains("js-psresult")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.psresult(parts[1]);
					}
				}
			}else if(url.contains("js-cue")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.cue(parts[1]);
					}
				}
			}else if(url.contains("js-upLoadstart")){
				if(jsHandler2 != null){
					jsHandler2.upLoadstart();
				}
			}else if(url.contains("js-upLoadover")){
				if(jsHandler2 != null){
					jsHandler2.upLoadover();
				}
			}else if(url.contains("js-BeginReading")){
				if(jsHandler2 != null){
					jsHandler2.beginReading();
				}
			}else if(url.contains("js-Author")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.author(parts[1]);
					}
				}
			}else if(url.contains("js-BtnBackcover")){
				if(jsHandler2 != null){
					jsHandler2.btnBackcover();
				}
			}else if(url.contains("js-Btncatalog")){
				if(jsHandler2 != null){
					jsHandler2.btncatalog();
				}
			}else if(url.contains("js-BtnArticle")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 2){
						jsHandler2.btnArticle(parts[1], parts[2]);
					}
				}
			}else if(url.contains("js-BtnCoverChangePicture")){
				if(jsHandler2 != null){
					jsHandler2.btnCoverChangePicture();
				}
			}else if(url.contains("js-BtnTitleCorpus")){
				if(jsHandler2 != null){
					jsHandler2.btnTitleCorpus();
				}
			}else if(url.contains("js-BtnRemoveCorpus")){
				if(jsHandler2 != null){
					jsHandler2.btnRemoveCorpus();
				}
			}else if(url.contains("js-BtnAddArticle")){
				if(jsHandler2 != null){
					jsHandler2.btnAddArticle();
				}
			}else if(url.contains("js-Editduce")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.editduce(parts[1]);
					}
				}
			}else if(url.contains("js-Edittit")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.edittit(parts[1]);
					}
				}
			}else if(url.contains("js-CatalogEditPicture")){
				if(jsHandler2 != null){
					jsHandler2.catalogEditPicture();
				}
			}else if(url.contains("js-RemoveDirectoryArticles")){
				if(jsHandler2 != null){
					jsHandler2.removeDirectoryArticles();
				}
			}else if(url.contains("js-FontFrame")){
				if(jsHandler2 != null){
					jsHandler2.fontFrame();
				}
			}else if(url.contains("js-CoverSaveSuccess")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.coverSaveSuccess(parts[1]);
					}
				}
			}else if(url.contains("js-imgUpload")){
				if(jsHandler2 != null){
					String[] parts = url.split("____");
					if(parts.length > 1){
						jsHandler2.imgUpload(parts[1]);
					}
				}
			}else if(url.contains("js-txtDelete")){
				if(jsHandler2 != null){
					jsHandler2.txtDelete();
				}
			}else{
				if(url.contains("js-dellist")){
					if(jsHandler2 != null){
						jsHandler2.dellist();
					}
				}else if(url.contains("js-JumpUrl")){
					if(jsHandler2 != null){
						jsHandler2.jumpUrl();
					}
				}
				// Inside CreateArticleActivity, every network URL loads in this view; a 404.html
				// URL also reports ERROR_COED first. Elsewhere only 404.html loads in place, and
				// other network URLs open in WebActivity. Non-network URLs that match no marker
				// are dropped.
				if(hostContext != null && hostContext instanceof CreateArticleActivity){
					if(URLUtil.isNetworkUrl(url)){
						if(url.contains("404.html")){
							if(pageFinishListener != null){
								pageFinishListener.status(false, ERROR_COED);
							}
							
							loadErrorCode = ERROR_COED;									
						}
						
						view.loadUrl(url);
					}
				}else{
					if(URLUtil.isNetworkUrl(url)){
						
						if(url.contains("404.html")){
							if(pageFinishListener != null){
								pageFinishListener.status(false, ERROR_COED);
							}
							loadErrorCode = ERROR_COED;
							view.loadUrl(url);
						}else{
							VivaPlayerInstance.onViewPause();
							WebActivity.invoke(view.getContext(), url, null);
						}			
					}
				}
			}
			
			return true;
		}
						
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			if(hostContext != null && hostContext instanceof CreateArticleActivity){
				if(view != null && !view.getSettings().getLoadsImagesAutomatically()){
					view.getSettings().setLoadsImagesAutomatically(true);
				}		
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(!url.contains("404.html")){
				loadErrorCode = 0;
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadErrorCode = errorCode;
			if(pageFinishListener != null){
				pageFinishListener.status(true, errorCode);
			}
			
			CustomRecordSetWebview.this.stopLoading();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			//证书校验失败时不继续加载
            handler.cancel();
		}
				
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			if(AppUtil.hasHoneycomb() && !AppUtil.hasLollipop()){
				if(url.contains("FZSSJW.TTF")){
					try {
						response = new WebResourceResponse("application/octet-stream",
								"UTF-8", hostContext.getAssets().open("fonts/FZSSJW.TTF"));					
					} catch (IOException e) {
						e.printStackTrace();
					}				
				}
			}
			return response;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			WebResourceResponse response = super.shouldInterceptRequest(view, request);
			if(request.getUrl().toString().contains("FZSSJW.TTF")){
				try {
					response = new WebResourceResponse("application/octet-stream",
							"UTF-8", hostContext.getAssets().open("fonts/FZSSJW.TTF"));					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return response;
		}
		
	}	
	
	private class CustomChromeClient extends WebChromeClient{
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if(newProgress >= 100){
				if(pageFinishListener != null && loadErrorCode == 0){
					pageFinishListener.status(true, loadErrorCode);
				}
				
				if(loadErrorCode == 0){
					// getHandler returns null while the view is not attached, and in that case no
					// task is posted.
					Handler h = CustomRecordSetWebview.this.getHandler();
					if ( h != null ) {
						if(loadMode == -3){
							if(RecordSetActivity.isArticleType(artType)){
								postArticleEditTask(view, h);
							}else if(artType == 102){
								postDirectoryTask(view, h);
							}else if(artType == 101){
								postCoverSaveTask(view, h);
							}else if(artType == 103){
								postBackcoverTask(h);
							}
						}else if(loadMode == -1){
							postRetryTask(view, h);
						}else if(loadMode == -2){
							postReloadTask(view, h);
						}
					}
				}					
			}else{
				if(pageFinishListener != null){
					pageFinishListener.status(false, loadErrorCode);
				}
			}
						
		}
  
	    public void openFileChooser(ValueCallback<Uri> valueCallback) {
	    	if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	    	
	    	fileCallback = valueCallback;
			
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent("*/*"));
			}	
	    }

	    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
	    	if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	    	
	    	fileCallback = valueCallback;
			
	    	if(TextUtils.isEmpty(acceptType)){
				acceptType = "*/*";
			}
		
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent(acceptType));
			}	
	    }
  
	    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture){  
	        if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	        
	    	fileCallback = valueCallback;
	    	
	    	if(TextUtils.isEmpty(acceptType)){
				acceptType = "*/*";
			}
			
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent(acceptType));
			}	
	    }
	
	    /**
	     * Marks the String[] style so that, below Lollipop, onActivityResult sends the file path
	     * rather than a Uri.
	     */
	    public void showFileChooser(ValueCallback<String[]> valueCallback, String acceptType, boolean capture){  
	    	useStringArrayCallback = true;
	    	
	    	if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	    	
	    	fileCallback = valueCallback;
	    	
	    	if(TextUtils.isEmpty(acceptType)){
				acceptType = "*/*";
			}
			
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent(acceptType));
			}	
	    }  
	    
	    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	    public void showFileChooser(ValueCallback<String[]> valueCallback, FileChooserParams fileChooserParams){  
	        useStringArrayCallback = true;
	    	
	        if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	        
	    	fileCallback = valueCallback;
	    	
	    	String acceptType = "*/*";
			if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null){
				if(fileChooserParams.getAcceptTypes().length > 0 && !fileChooserParams.getAcceptTypes()[0].equals("")){
					acceptType = fileChooserParams.getAcceptTypes()[0];
				}
			}
			
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent(acceptType));
			}	
	    }
	    
	    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	    @Override
	    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
	    	if(fileCallback != null){
				fileCallback.onReceiveValue(null);
			}
	    	
	    	fileCallback = valueCallback;
	    	
	    	String acceptType = "*/*";
			if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null){
				if(fileChooserParams.getAcceptTypes().length > 0 && !fileChooserParams.getAcceptTypes()[0].equals("")){
					acceptType = fileChooserParams.getAcceptTypes()[0];
				}
			}
			
			if(openFileListener != null){
				openFileListener.openFile(fileCallback, PicChooseUtil.createOpenVideoIntent(acceptType));
			}
	    	    	
	        return true;
	    }
		
		@Override
	    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {              
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			
			if(consoleMessage.message().contains("Uncaught ReferenceError: keepon is not defined")){
				
				if(hostContext != null && hostContext instanceof CreateArticleActivity){
					((CreateArticleActivity)hostContext).saveFinish("fail");
				}
				
			}else if(consoleMessage.message().contains("Uncaught ReferenceError: str is not define")){
				if(hostContext != null && hostContext instanceof CreateArticleActivity){
					((CreateArticleActivity)hostContext).saveFinish("fail");
				}
			}
			return super.onConsoleMessage(consoleMessage);
		}
		
	}
	
	/**
     * 执行H5页面JS
     * @param script
     * 
     */
	public void getDataFromH5(String script, int type){
		try{
			if(AppUtil.hasKitkat()){
				evaluateJavascript(script, new ScriptResultCallback(this,type));
				
			}else{
				String retVal = stringByEvaluatingJavaScriptFromString("javascript:"+ script);
				if(retVal == null){
					if(type == IS_EDIT_PAGE){
						dataListener.isEditPage("");
					}else if(type == GET_ARTICLE_ID){
						dataListener.getArticleId("");
					}
				}else{
					if(type == IS_EDIT_PAGE){
						dataListener.isEditPage(retVal);
					}else if(type == GET_ARTICLE_ID){
						dataListener.getArticleId(retVal);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

    /**
     * Each of these wrappers calls the page function of the same name; failures are printed and
     * not thrown again.
     */
    public void preview(){
    	try{
			loadUrl("javascript:preview()");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public void publish(){
    	try{
			loadUrl("javascript:publish()");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public void closepvw(){
    	try{
			loadUrl("javascript:closepvw()");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * If the page does not define keepon, the ReferenceError handled in onConsoleMessage reports
     * the save as failed.
     */
    public void keepon(){
    	try{
			loadUrl("javascript:keepon()");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    public void confirmDelete(){
    	try{
			loadUrl("javascript:confirmDelete()");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	
	public void setGetDataFromH5Listener(GetDataFromH5Listener listener){
		dataListener = listener;
	}
		
	public void setOnOpenFileListener(OnOpenFileListener openFileListener){
		this.openFileListener = openFileListener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		if(requestCode == 1001){
			Uri mUri = null;
			if(intent != null && resultCode == RESULT_OK){
				mUri = intent.getData();
			}
			
			if (mUri == null) {
				fileCallback.onReceiveValue(null);
				fileCallback = null;
				return;
			}
			
			if(mUri.toString().contains("content://com.huawei.hidisk.fileprovider")){
				fileCallback.onReceiveValue(new Uri[]{mUri});
				fileCallback = null;
				return;
			}			
			
			String path = FileUtil.getPath(hostContext,mUri);
			if(TextUtils.isEmpty(path)){
				fileCallback.onReceiveValue(null);
				fileCallback = null;
				return;
			}
			
			File file = new File(path);
			if(!file.exists()){
				fileCallback.onReceiveValue(null);
				fileCallback = null;
				return;
			}
			
			mUri = Uri.fromFile(file);
			if(AppUtil.hasLollipop()){
				fileCallback.onReceiveValue(new Uri[]{mUri});
			}else{
				if(useStringArrayCallback){
					fileCallback.onReceiveValue(new String[]{path});
				}else{
					fileCallback.onReceiveValue(mUri);
				}
			}
			fileCallback = null;
		}
					
	}
	
    /**
     * 执行H5页面JS
     * @param js
     * @return 执行结果
     */
    public String stringByEvaluatingJavaScriptFromString(String js){
    	// Runs the script synchronously by reaching private WebView internals through reflection;
    	// getDataFromH5 uses it below KitKat. JellyBean and later go mProvider, mWebViewCore,
    	// mBrowserFrame; older versions start at mWebViewCore. Any missing field or method leaves
    	// the result null.
    	String ret = null ;
		if(AppUtil.hasJellyBean()){
			try{
        		Field WebViewClassicField = WebView.class.getDeclaredField("mProvider");
        		WebViewClassicField.setAccessible(true);
            	Object WebViewClassic = WebViewClassicField.get(this);
            	
            	Field viewField = WebViewClassic.getClass().getDeclaredField("mWebViewCore");
            	viewField.setAccessible(true);
            	Object WebViewCore = viewField.get(WebViewClassic);
            	
            	Field mBrowserFrameField = WebViewCore.getClass().getDeclaredField("mBrowserFrame");
            	mBrowserFrameField.setAccessible(true);
            	Object mBrowserFrame = mBrowserFrameField.get(WebViewCore);
            	Method stringByEvaluatingJavaScriptFromStringMethod = mBrowserFrame.getClass().getDeclaredMethod("stringByEvaluatingJavaScriptFromString", String.class);
            	stringByEvaluatingJavaScriptFromStringMethod.setAccessible(true);
                ret = (String) stringByEvaluatingJavaScriptFromStringMethod.invoke(mBrowserFrame, js);

        	}catch(Exception e){
        		e.printStackTrace();
        	}
		}else{
			try{
				WebView.class.getDeclaredFields();
				
				Field viewField = WebView.class.getDeclaredField("mWebViewCore");
            	viewField.setAccessible(true);
            	Object WebViewCore = viewField.get(this);
            	
            	Field mBrowserFrameField = WebViewCore.getClass().getDeclaredField("mBrowserFrame");
            	mBrowserFrameField.setAccessible(true);
            	Object mBrowserFrame = mBrowserFrameField.get(WebViewCore);
            	// The older path looks up the method with getMethod and does not call
            	// setAccessible, unlike the JellyBean path.
            	Method stringByEvaluatingJavaScriptFromStringMethod = mBrowserFrame.getClass().getMethod("stringByEvaluatingJavaScriptFromString", String.class);
                ret = (String) stringByEvaluatingJavaScriptFromStringMethod.invoke(mBrowserFrame, js);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
		}

    	return ret;
    }
	
	/**
	 * Receives (false, code) while loading or on a 404 URL, (true, 0) on a clean finish and (true,
	 * code) from onReceivedError.
	 */
	public interface LoadPageFinishListener{
		public void status(boolean isFinished,int errorCode);
	}
	
	public interface GetDataFromH5Listener{
		//是否是编辑页面
		public void isEditPage(String isEdit);
		//文章的Id
		public void getArticleId(String id);
	}
	
	/**
	 * onActivityResult answers the callback only for request code 1001, so the intent has to be
	 * launched with that code for the page to get a result.
	 */
	public interface OnOpenFileListener{
		public void openFile(ValueCallback fileCallback, Intent intent);
	}
	
	public void setLoadPageFinishListener(LoadPageFinishListener listener){
		pageFinishListener = listener;
	}
	
}
