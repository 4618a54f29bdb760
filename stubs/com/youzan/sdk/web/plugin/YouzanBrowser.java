// Stand-in for the Youzan shop SDK's com.youzan.sdk.web.plugin.YouzanBrowser: the WebView a layout
// holds for the shop pages. Page history, file choosing for <input type="file"> (handed to the
// OnChooseFile callback, the picked file comes back through isReceiveFileForWebView) and page
// sharing (the page's title and address go to the subscribed ShareDataEvent) are done here.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

public class YouzanBrowser extends WebView {

	public interface OnChooseFile {
		void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
	}

	/** Request code the file chooser is started with. */
	private static final int REQUEST_CODE_CHOOSE_FILE = 0x1000;

	private OnChooseFile chooseFileCallback;
	private ValueCallback<Uri[]> pendingFiles;
	private ShareDataEvent shareDataEvent;
	private boolean topbarHidden;

	public YouzanBrowser(Context context) {
		super(context);
		init();
	}

	public YouzanBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				if (chooseFileCallback == null) {
					return false;
				}
				if (pendingFiles != null) {
					pendingFiles.onReceiveValue(null);
				}
				pendingFiles = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				try {
					chooseFileCallback.onWebViewChooseFile(intent, REQUEST_CODE_CHOOSE_FILE);
				} catch (ActivityNotFoundException e) {
					pendingFiles = null;
					return false;
				}
				return true;
			}
		});
	}

	public void setOnChooseFileCallback(OnChooseFile callback) {
		chooseFileCallback = callback;
	}

	/**
	 * Hands the file picked for the page back to it. Returns whether the result was the file
	 * chooser's.
	 */
	public boolean isReceiveFileForWebView(int requestCode, Intent intent) {
		if (requestCode != REQUEST_CODE_CHOOSE_FILE || pendingFiles == null) {
			return false;
		}
		Uri uri = intent == null ? null : intent.getData();
		pendingFiles.onReceiveValue(uri == null ? null : new Uri[] { uri });
		pendingFiles = null;
		return true;
	}

	public void subscribe(ShareDataEvent event) {
		shareDataEvent = event;
	}

	public void sharePage() {
		if (shareDataEvent == null) {
			return;
		}
		String title = getTitle();
		IBridgeEnv env = new IBridgeEnv() {
		};
		shareDataEvent.call(env, new GoodsShareModel(title, title, getUrl(), ""));
	}

	public void hideTopbar(boolean hide) {
		topbarHidden = hide;
	}

	public boolean pageCanGoBack() {
		return canGoBack();
	}

	public boolean pageGoBack() {
		if (!canGoBack()) {
			return false;
		}
		goBack();
		return true;
	}
}
