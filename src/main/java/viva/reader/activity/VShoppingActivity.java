/*
 * Hosts a shopping site in a WebView with JavaScript, DOM storage and database storage turned on,
 * and with " Duiba/1.0" added to the user agent. onCreate configures the view, installs the client
 * below and starts a fetch thread. The client sends link loads through shouldOverrideUrlByDuiba,
 * which rewrites marker words in URLs and hands .apk links to an outside viewer. A page-load
 * timeout is guarded by the static timeoutArmed flag: onPageStarted clears it when it schedules a
 * timer, and onPageFinished, onDestroy and finish set it again.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.Timer;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;

public class VShoppingActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public static final String VERSION = "1.0";
	WebView webView;
	private WebSettings webSettings;
	private ImageView orderImage;
	/**
	 * Static, so it is built once from the first WebView's default string and reused by later
	 * instances.
	 */
	private static String userAgent;
	protected static Boolean ifRefresh = false;
	UserInfoModel user;
	ViewGroup progressContainer;
	String rootUrl;
	Handler handler = new VShoppingHandler(this);
	Timer timeoutTimer;
	/**
	 * Static, so it is shared by all instances. It is cleared when a timer is scheduled. It is
	 * re-armed only by onPageFinished or onDestroy (while a timer exists) or by finish(). After onReceivedError
	 * no new timeout is scheduled until finish().
	 */
	static boolean timeoutArmed = true;
	int loadCounter;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_vshopping);
		user  = DAOFactory.getUserDAO().getUser(Login.getLoginId(this));
		progressContainer = (ViewGroup) findViewById(R.id.vshopping_progress_container);
		orderImage = (ImageView) findViewById(R.id.vshopping_order_imageView);
		findViewById(R.id.vshopping_back_textView).setOnClickListener(this);
		orderImage.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.vshopping_webview);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setSaveFormData(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);

		if (userAgent == null) {
			userAgent = webView.getSettings().getUserAgentString()
					+ " Duiba/1.0";
		}
		webView.getSettings().setUserAgentString(userAgent);
		webView.setWebViewClient(new DuibaWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		startFetch();
		AppUtil.showBlackBackground(this);
	}

	private void startFetch() {
		new VShoppingFetchThread(this).start();
	}

	class DuibaWebViewClient extends WebViewClient {
		final VShoppingActivity activity = VShoppingActivity.this;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return shouldOverrideUrlByDuiba(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (timeoutArmed) {// 设定超时时限
				timeoutArmed = false;
				timeoutTimer = new Timer();
				VShoppingTimeoutTask timeoutTask = new VShoppingTimeoutTask(this);
				if (timeoutTimer != null && timeoutTask != null) {
					// The task first runs after 30 s and then repeats every 1 ms until the timer
					// is cancelled by onPageFinished, onReceivedError or onDestroy.
					timeoutTimer.schedule(timeoutTask, 1000 * 30, 1);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressContainer.setVisibility(View.GONE);
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer.purge();
				timeoutTimer = null;
				timeoutArmed = true;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer.purge();
				timeoutTimer = null;
			}
			// The failed page is replaced by a bundled asset page.
			webView.loadUrl("file:///android_asset/web_file.html");
			progressContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true, meaning the WebView must not load the URL itself, in every case except an
	 * online load of a non-http scheme; when offline, nothing is loaded at all.
	 */
	protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {

		boolean returnOverride = true;
		if (NetworkUtil.isNetConnected(this)) {
			if (url.equals(rootUrl)) {
				view.loadUrl(url);
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				// Longer markers are tested before the shorter ones they contain: if "dbback" were
				// checked first, a URL holding "dbbackroot" would become "noneroot" instead of
				// "none".
				if (url.contains("dbnewopen")) {
					view.loadUrl(url.replace("dbnewopen", "none"));
				} else if (url.contains("dbbackrefresh")) {
					view.loadUrl(url.replace("dbbackrefresh", "none"));
				} else if (url.contains("dbbackrootrefresh")) {
					view.loadUrl(url.replace("dbbackrootrefresh", "none"));
				} else if (url.contains("dbbackroot")) {
					view.loadUrl(url.replace("dbbackroot", "none"));
				} else if (url.contains("dbback")) {
					view.loadUrl(url.replace("dbback", "none"));
				} else {

					// APK links go to an ACTION_VIEW intent instead of the WebView.
					if (url.endsWith(".apk") || url.contains(".apk?")) {
						Uri uri = Uri.parse(url);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} else {
						view.loadUrl(url);
					}
				}
			} else {
				returnOverride = false;
			}
		}
		return returnOverride;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes at once, while the on-screen buttons step back through web history
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.destroy();
			// The field is nulled after destroy so the destroyed WebView is not reused.
			webView = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		// Re-arms the timeout only when a timer was still pending, the same as onPageFinished.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.purge();
			timeoutTimer = null;
			timeoutArmed = true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vshopping_back_textView:
		case R.id.vshopping_order_imageView:
			// Both buttons walk back through the WebView history and finish only when there is no
			// page left to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
		// Re-arms unconditionally, which also covers the state that onReceivedError leaves behind.
		timeoutArmed = true;
	}


}
