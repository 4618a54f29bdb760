/*
 * Starts a file picker when a page in the AdInterActivity web view asks to upload a file. Either
 * callback form, a single Uri or a Uri array, is parked on the activity, and the activity's
 * chooser intent is launched with request code 1.
 */
package com.solnorix.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.solnorix.widget.CustomerWebView;

/**
 * webview 文件选择
 */
class AdInterWebChromeListener implements CustomerWebView.OnWebViewChrome {
    
    final AdInterActivity activity;

    AdInterWebChromeListener(AdInterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // While a callback of this form is already stored, a new request starts no second chooser
        // and its callback is not kept.
        if (null == activity.uploadCallback) {
            activity.uploadCallback = uploadFile;
            Intent intent = activity.createChooserIntent();
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadFile, String acceptType, String capture) {
        if (null == activity.uploadCallbackArray) {
            activity.uploadCallbackArray = uploadFile;
            Intent intent = activity.createChooserIntent();
            activity.startActivityForResult(intent, 1);
        }
    }
}
