/*
 * Dialog button handler that calls OpenQQMttLoader.downloadBrowser with the stored context. If
 * OpenQQMttLoader.isDownloading is already set, it only shows a toast instead.
 */
package viva.reader.util;

import android.content.Context;
import android.content.DialogInterface;

import viva.reader.widget.ToastUtils;

final class OpenBrowserClickListener implements android.content.DialogInterface.OnClickListener {

    final Context context;

    OpenBrowserClickListener(Context context) {
        super();
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (OpenQQMttLoader.isDownloading) {
            ToastUtils.instance().showTextToast("\u6B63\u5728\u4E0B\u8F7D\u6D4F\u89C8\u5668\uFF0C\u8BF7\u7A0D\u4FAF...", 1);
        } else {
            OpenQQMttLoader.downloadBrowser(context);
        }
    }
}
