/*
 * Shows an ad's landing page in a web view, taking the ad, share listeners and the nav and share
 * visibility flags from the AdManager singleton's current fields, not from the launching intent.
 * onCreate inflates the layout, binds views and click listeners, then picks the URL and loads it.
 * Helper listener objects hold this activity and call back into closeActivity, createChooserIntent
 * and the upload callback fields. For file uploads, createChooserIntent builds a chooser that may
 * add a camera capture writing to cameraImagePath, and onActivityResult hands the chosen or
 * captured image to whichever upload callback is set, then clears it.
 */
package com.solnorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.listeners.OnAppShareListener;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

import java.io.File;

public class AdDetailActivity  extends Activity {
    public AdDetailActivity() {
        // Both fields copy the constants, while onActivityResult compares against
        // FILECHOOSER_REQUEST_CODE directly.
        fileChooserRequestCode = AdDetailActivity.FILECHOOSER_REQUEST_CODE;
        fileChooserMode = AdDetailActivity.FILECHOOSER_MODE;
    }
	private static final int FILECHOOSER_REQUEST_CODE = 1;
	private static final int FILECHOOSER_MODE = 1;
	private RelativeLayout navLayout;
	private TextView backView, shareView, errorFlushText;
	CustomerWebView webView;
	/**
	 * One of the single-Uri or array callback forms is served per result and then nulled, so a
	 * later result is not delivered twice.
	 */
	ValueCallback<Uri> uploadCallback;
	ValueCallback<Uri[]> uploadCallbackArray;
	LinearLayout errorLayout;
	TextView closeView;
	String url;
	AdData adData;
	OnShareListener shareListener;
	OnAppShareListener appShareListener;
	private final int fileChooserRequestCode, fileChooserMode;
	/**
	 * Set each time createCameraIntent runs and read in onActivityResult to recover the photo when
	 * the camera returns no data Uri.
	 */
	private String cameraImagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getLayoutId(this, "ad_dialog_webview"));
		// bindViews must run before initData, which reads shareView and webView.
		bindViews();
		initData();
        AppConfigUtils.showBlackBackground(this);
	}

	private void bindViews() {
		this.navLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_nav"));
		this.backView = (TextView) findViewById(Utils.getId(this,  "tv_back"));
		this.closeView=(TextView) findViewById(Utils.getId(this,  "tv_close"));
		this.shareView = (TextView) findViewById(Utils.getId(this, "tv_share"));
		this.webView = (CustomerWebView) findViewById(Utils.getId(this, "webview"));
		this.errorLayout = (LinearLayout) findViewById(Utils.getId(this, "layout_error"));
		this.errorFlushText = (TextView) findViewById(Utils.getId(this,  "net_error_flush_text"));
		errorFlushText.setOnClickListener(new AdDetailRetryClickListener(this));
		backView.setOnClickListener(new AdDetailBackListener(this));
		closeView.setOnClickListener(new AdDetailCloseListener(this));
		shareView.setOnClickListener(new AdDetailShareListener(this));
		if (AdManager.getInstance(this).mIsHiddenNav) {
			navLayout.setVisibility(View.GONE);
		} else {
			navLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		appShareListener = AdManager.getInstance(this).mCurrentAppShareListener;
		shareListener = AdManager.getInstance(this).mCurrentShareListener;
		adData = AdManager.getInstance(this).mCurrentAdData;
		// Share shows only when a listener exists; the mIsHiddenShare check comes after, so it
		// overrides this.
		if (shareListener == null && appShareListener == null) {
			shareView.setVisibility(View.GONE);
		} else {
			shareView.setVisibility(View.VISIBLE);
		}
		if (AdManager.getInstance(this).mIsHiddenShare) {
			shareView.setVisibility(View.GONE);
		}
		if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.target)) {
			url = adData.target;
		}
		// android_info is assigned after target, so when both are non-empty it wins: target
		// "a.com", android_info "b.com" gives url "b.com".
		if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.android_info)) {
			url = adData.android_info;
		}
		if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.android_url)) {
			webView.setmWebViewData(adData.android_url);
		}
		if (!StringUtils.getInstance().isNullOrEmpty(url)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}
		webView.setOverrideListener(new AdDetailWebViewOverrideListener(this));
		webView.setOnWebChromeClient(new AdDetailWebChromeListener(this));
		webView.setReceivedErrorListener(new AdDetailWebErrorListener(this));
	}

	/**
	 * Clears the shared manager's share listeners so they are not held after this screen closes,
	 * then finishes and destroys the web view.
	 */
	final void closeActivity() {
		AdManager.getInstance(this).mCurrentShareListener = null;
		AdManager.getInstance(this).mCurrentAppShareListener = null;
		finish();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the web view history first and reveals the close button; only an empty
		// history closes the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			closeView.setVisibility(View.VISIBLE);
		} else {
			closeActivity();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_REQUEST_CODE) { // 选择图片回调
			if (uploadCallback != null) {
				// A Uri comes only from a successful result with data. An OK result with no intent
				// means the camera wrote cameraImagePath; if that file exists it is returned and a
				// media scan broadcast adds it to the gallery.
				Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
				if (result == null && intent == null && resultCode == RESULT_OK) {
					File cameraFile = new File(cameraImagePath);
					if (cameraFile.exists()) {
						result = Uri.fromFile(cameraFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					}
				}
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			} else if (uploadCallbackArray != null) {
				Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;

				if (result == null && intent == null && resultCode == RESULT_OK) {
					File cameraFile = new File(cameraImagePath);
					if (cameraFile.exists()) {
						result = Uri.fromFile(cameraFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					}
				}
				// The array form also falls back to the camera file whenever result is still null
				// and a path was recorded, e.g. when an intent came back without data.
				if (result == null && cameraImagePath != null) {
					File cameraFile = new File(cameraImagePath);
					if (cameraFile.exists()) {
						result = Uri.fromFile(cameraFile);
					}
				}
				// The array has exactly one element, or is null when nothing was chosen.
				Uri[] uriArr = result != null ? new Uri[]{result} : null;
				uploadCallbackArray.onReceiveValue(uriArr);
				uploadCallbackArray = null;
			}
		}
	}

	final Intent createChooserIntent() {
		Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
		imageIntent.setType("image/*");
		Intent chooserIntent;
		// The camera option is offered only when external storage is mounted, since the photo is
		// written there; otherwise the chooser holds just the gallery intent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			chooserIntent = createChooser(createCameraIntent());

		} else {
			chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		}
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
		// EXTRA_INTENT is the main pick-an-image entry; EXTRA_INITIAL_INTENTS, set in
		// createChooser, adds the camera beside it.
		chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
		return chooserIntent;
	}

	private Intent createChooser(Intent... serviceIntents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, serviceIntents);
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File cameraDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File mediaStorageDir = new File(cameraDataDir.getAbsolutePath() + File.separator + "browser-photos");

		mediaStorageDir.mkdirs();

		// The photo path is DCIM/browser-photos/<current millis>.jpg, e.g.
		// ".../browser-photos/12345.jpg", so each capture gets a new name.
		cameraImagePath = mediaStorageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));

		return cameraIntent;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
