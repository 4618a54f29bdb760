/*
 * Applies the lottery configuration to the screen. A message with no model under "luck" shows the
 * brand header and lucky image and hides the day header, progress and web view. A model with code
 * 0 loads its lottery URL into the web view, with public params, screen size and user credentials
 * appended. Any other code hides the progress and shows a dialog that cannot be cancelled, where
 * Back and the button both finish the activity.
 */
package viva.reader.mine.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import viva.reader.R;
import viva.reader.meta.me.MyLuckyGuyModel;
import viva.reader.network.HttpHelper;

class LuckyResultHandler extends Handler {

    /**
     * Package-visible so DialogOkListener and KeyDismissListener can finish this activity.
     */
    final LuckyguyActicity activity;

    LuckyResultHandler(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // A missing key yields null, which selects the fallback layout branch below.
        MyLuckyGuyModel myLuckyGuyModel = (MyLuckyGuyModel) bundle.getSerializable("luck");
        if (myLuckyGuyModel == null) {
            // Each view is switched only when it is not already in the target state.
            if (activity.findViewById(R.id.lucky_brand_top).getVisibility() == View.GONE) {
                activity.findViewById(R.id.lucky_brand_top).setVisibility(View.VISIBLE);
            }
            if (activity.findViewById(R.id.lucky_day_top).getVisibility() == View.VISIBLE) {
                activity.findViewById(R.id.lucky_day_top).setVisibility(View.GONE);
            }
            if (activity.progressContainer.getVisibility() == View.VISIBLE) {
                activity.progressContainer.setVisibility(View.GONE);
            }
            if (activity.webView.getVisibility() == View.VISIBLE) {
                activity.webView.setVisibility(View.GONE);
            }
            if (activity.findViewById(R.id.lucky_imageview).getVisibility() == View.GONE) {
                activity.findViewById(R.id.lucky_imageview).setVisibility(View.VISIBLE);
            }
        } else {
            int code = myLuckyGuyModel.getCode();
            // The URL is stored for every code, and LuckyguyHandler later reuses it to reload the
            // page after login.
            activity.lotteryUrl = myLuckyGuyModel.getLuckyUrl();
            switch (code) {
                case 0:
                    if (activity.webView != null) {
                        StringBuilder urlStringBuilder = new StringBuilder();
                        // For example, lotteryUrl u, width 1080 and dpi 480 produce u?<public
                        // params>&width=1080&densityDpi=480&token=<token>&type=<user type>.
                        urlStringBuilder.append(activity.lotteryUrl).append("?").append(new HttpHelper().buildPublicParams())
                                .append("&width=").append(activity.screenWidth).append("&densityDpi=")
                                .append(activity.screenDensityDpi).append("&token=").append(activity.currentUser.getLoginToken())
                                .append("&type=").append(activity.currentUser.getUser_type());
                        if (!TextUtils.isEmpty(urlStringBuilder.toString())) {
                            activity.webView.loadUrl(urlStringBuilder.toString());
                        } else {
                            activity.findViewById(R.id.lucky_brand_top).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.lucky_day_top).setVisibility(View.GONE);
                            activity.progressContainer.setVisibility(View.GONE);
                            activity.webView.loadUrl("file:///android_asset/web_file.html");
                        }
                    }
                    break;
                default:
                    activity.progressContainer.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage(R.string.lucky_fail);
                    // Touching outside the dialog cannot close it; only Back through
                    // KeyDismissListener or the button through DialogOkListener can, and both
                    // finish the activity.
                    builder.setCancelable(false);
                    builder.setOnKeyListener(new KeyDismissListener(this));
                    builder.setPositiveButton("返回", new DialogOkListener(this));
                    builder.show();
                    break;
            }
        }
    }
}
