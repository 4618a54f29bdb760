/*
 * Runs on the UI thread when the task screen cannot load data. It shows a network-error toast,
 * hides the top layout and shows a bundled local HTML page in the web view.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class NetworkErrorRunnable implements Runnable {
    final NetworkErrorThread thread;

    NetworkErrorRunnable(NetworkErrorThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        ToastUtils.instance().showTextToast(thread.activity,
                R.string.guidance_network_error);
        if (thread.activity.topLayout != null)
            thread.activity.topLayout.setVisibility(View.GONE);
        if (thread.activity.webView != null) {
            thread.activity.webView.setVisibility(View.VISIBLE);
            //web_file.html
            thread.activity.webView.stopLoading();
            thread.activity.webView.loadUrl("file:///android_asset/web_file.html");
        }
    }
}
