/*
 * Runs on TaskInfomationActivity's UI thread, posted there by NetworkErrorThread2. It shows a
 * network-error toast and, when taskInfoWebView exists, shows it in place of userHelperWebView,
 * stops its loading, loads the bundled asset page web_file.html and calls dismiss.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NetworkErrorRunnable2 implements Runnable {

	final NetworkErrorThread2 thread;

	NetworkErrorRunnable2(NetworkErrorThread2 thread) {
		this.thread = thread;
	}

	public void run() {
		ToastUtils.instance().showTextToast(this.thread.activity,R.string.guidance_network_error);
		if (thread.activity.taskInfoWebView != null){
			thread.activity.taskInfoWebView.setVisibility(View.VISIBLE);
			thread.activity.userHelperWebView.setVisibility(View.GONE);
			thread.activity.taskInfoWebView.stopLoading();
			thread.activity.taskInfoWebView
					.loadUrl("file:///android_asset/web_file.html");
			thread.activity.dismiss();
		}
	}
}
