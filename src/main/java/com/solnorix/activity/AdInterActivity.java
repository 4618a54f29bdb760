/*
 * Shows a full-screen interstitial ad built from an AdData passed in the launching intent, picking
 * a GIF web view, an image view or an H5 web view by its style code. A delayed task on mHandler
 * fires after the ad's display time, and helper listener objects call back into startAdDetail,
 * finishActivity and the upload callback fields. onDestroy drops pending handler tasks and tears
 * down the H5 web view. For uploads from the H5 page, createChooserIntent builds the picker and
 * onActivityResult delivers the chosen or captured image to whichever callback is set, then clears
 * it.
 */
package com.solnorix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

import java.io.File;

public class AdInterActivity extends Activity {
	private LinearLayout container;
	private RelativeLayout closeLayout;
	private AdData adData;
	/**
	 * Holds the timeout task; its queue is cleared in onDestroy so the task cannot run after the
	 * activity is gone.
	 */
	protected Handler mHandler = new Handler();
	boolean isClosing = false;
	/**
	 * Assigned only for the H5 style; stays null for GIF and IMG, which onDestroy relies on.
	 */
	private CustomerWebView webView = null;
	ValueCallback<Uri> uploadCallback;
	ValueCallback<Uri[]> uploadCallbackArray;
	private final int fileChooserRequestCode = 1, fileChooserMode = 1;
	/**
	 * Set by createCameraIntent and read in onActivityResult when the camera returns no data Uri.
	 */
	private String cameraImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(this, "ad_layout_inter_view"));
        AppConfigUtils.showBlackBackground(this);
        container = (LinearLayout) findViewById(Utils.getId(this, "layout_container"));
        closeLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_close"));
        closeLayout.setOnClickListener(new AdInterCloseClickListener(this));
        if (getIntent() != null) {
        	// The key matches the one forward() writes; without an ad only the close control is
        	// shown and no timeout is scheduled.
        	adData = (AdData) getIntent().getSerializableExtra("intent_ad_data");
        }
		if (adData != null) {
			// Display time defaults to 15 s; a positive second overrides it, e.g. second = 5 gives
			// 5000 ms, while zero or negative keeps 15000.
			int delay = 15000;
			if (adData != null && adData.second > 0) {
				delay = adData.second * 1000;
			}
			mHandler.postDelayed(new AdInterTimeoutTask(this), delay);
			
			// Content is built only when style_code is non-empty and content is non-null; codes
			// are matched case-sensitively and any other code leaves the container empty.
			if (adData != null && !StringUtils.getInstance().isNullOrEmpty(adData.style_code) && adData.content != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				String style_code = adData.style_code;
				if (style_code.equals("GIF")) {
					CustomerWebView gifWebView = new CustomerWebView(this);
					String imageUrl = AdApi.getInstance(this).getImageUrl(adData);
					// A GIF is rendered as HTML in a web view; with no image URL the empty web
					// view is still added.
					if (!StringUtils.getInstance().isNullOrEmpty(imageUrl)) {
						gifWebView.setData(Utils.getGifHtml(this, imageUrl, true), new AdInterWebClickListener(this));
					}
					container.addView(gifWebView, params);
				} else if (style_code.equals("IMG")) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Utils.setImageUrl(this, AdApi.getInstance(this).getImageUrl(adData), imageView);
					imageView.setOnClickListener(new AdInterSkipClickListener(this));
					container.addView(imageView, params);
				} else if (style_code.equals("H5")) {
					webView = new CustomerWebView(this);
					webView.setData(adData);
					webView.setListener(new AdInterWebTouchListener(this));
					webView.setOnWebChromeClient(new AdInterWebChromeListener(this));
					container.addView(webView, params);
				}
			}
		}
	}

	final void startAdDetail() {
		// Opens the detail screen through AdManager, passing the interstitial share listener so
		// the detail page can offer sharing.
		AdManager.getInstance(this).forwardAdDetail(this, adData, AdManager.getInstance(this).getInterShareListener(), false);
	}

	final void finishActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (webView != null) {
			// Pause, blank the page and stop loading before removal, so the H5 page stops running
			// before the view is detached.
			webView.pause();
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.removeWebView();
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Entry point: packs the ad under the key onCreate reads and starts this activity.
	 */
	public static void forward(Context context, AdData adData) {
		Intent intent = new Intent(context, AdInterActivity.class);
		intent.putExtra("intent_ad_data", adData);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == fileChooserRequestCode) { // 选择图片回调
			if (uploadCallback != null) {
				Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
				// An OK result with no intent means the camera wrote cameraImagePath; if the file
				// exists it is returned and a media scan broadcast adds it to the gallery.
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
				// The array form also falls back to the camera file when result is still null and
				// a path was recorded.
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
		// The camera option needs mounted external storage, since the photo is written there;
		// otherwise only the gallery intent is offered.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			chooserIntent = createChooser(createCameraIntent());

		} else {
			chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		}
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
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

		// Each capture gets a new name from the current millis, e.g.
		// DCIM/browser-photos/12345.jpg.
		cameraImagePath = mediaStorageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
		return cameraIntent;
	}
}
