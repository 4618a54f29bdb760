/*
 * Handles messages from VShoppingFetchThread and VShoppingTimeoutTask on the activity's thread and
 * decides what the web view shows. what -11234 stops loading and shows a local asset page. Any
 * other message must carry a "vshopping" model. No model hides the page behind a placeholder
 * image. Code 0 stores the returned url and loads it. Any other code hides the page and shows a
 * dialog whose button and back key both finish the activity.
 */
package viva.reader.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;
import viva.reader.meta.me.VShoppingModel;

class VShoppingHandler extends Handler {
    final VShoppingActivity activity;
    
    VShoppingHandler(VShoppingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == -11234) {
            if (activity.webView != null) {
                activity.webView.stopLoading();
                activity.webView.loadUrl("file:///android_asset/web_file.html");
            }
        } else {
            VShoppingModel model = (VShoppingModel)msg.getData().getSerializable("vshopping");
            // Views change only when the web view exists, but the method returns here either way.
            if (model == null) {
                if (activity.webView != null) {
                    activity.webView.setVisibility(View.GONE);
                    activity.findViewById(R.id.vs_gone_image).setVisibility(View.VISIBLE);
                    activity.progressContainer.setVisibility(View.GONE);
                }
                return;
            }
            int code = model.getCode();
            String url = model.getUrl();
            switch (code) {
            case 0:
                // The url is stored on the activity even when the web view is null and nothing is
                // loaded.
                activity.rootUrl = url;
                if (activity.webView != null) {
                    activity.webView.loadUrl(url);
                }
                break;
            default:
                if (activity.webView != null) {
                    activity.webView.setVisibility(View.GONE);
                }
                activity.progressContainer.setVisibility(View.GONE);
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle("温馨提示");
                alertDialog.setMessage(R.string.vshopping_fail);
                // Cannot be cancelled, so only VShoppingDialogClickListener and
                // VShoppingKeyListener close it, and both also finish the activity.
                alertDialog.setCancelable(false);
                alertDialog.setOnKeyListener(new VShoppingKeyListener(this));
                alertDialog.setPositiveButton("返回", new VShoppingDialogClickListener(this));
                try {
                    // Skipped for a finishing activity; any exception that show still throws is
                    // printed and ignored.
                    if (!activity.isFinishing()) {
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
