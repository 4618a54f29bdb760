/*
 * Drives the lottery web view after an award claim or a failed load. Messages 0, 1 and 2 carry
 * award types from the claim tasks. They act only when the user type is not 1, -1 or 0 and a web
 * view exists. Right after a return from login they reload the full lottery URL with progress
 * shown; otherwise they call the page's clientInit script. Messages 0 and 1 also show their own
 * toast. Message 3234 marks a failed or timed-out load and shows the bundled fallback page and
 * brand header.
 */
package viva.reader.mine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;
import viva.reader.network.HttpHelper;
import viva.reader.widget.ToastUtils;

class LuckyguyHandler extends Handler {

    private final LuckyguyActicity activity;

    LuckyguyHandler(LuckyguyActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // User types 1, -1 and 0 skip this case entirely, toast included.
                if (activity.currentUser.getUser_type() != 1 &&
                        activity.currentUser.getUser_type() != -1 &&
                        activity.currentUser.getUser_type() != 0 &&
                        activity.webView != null) {
                    if (activity.returnedFromLogin) {
                        // The flag is cleared first, so only the first message after login does a
                        // full reload and later ones call clientInit instead.
                        activity.returnedFromLogin = false;
                        activity.progressContainer.setVisibility(View.VISIBLE);
                        // The URL has the same shape as the one LuckyResultHandler builds:
                        // lotteryUrl?public params&width&densityDpi&token&type.
                        activity.webView.loadUrl(activity.lotteryUrl
                                + "?" + new HttpHelper().buildPublicParams() + "&width=" + activity.screenWidth
                                + "&densityDpi=" + activity.screenDensityDpi + "&token="
                                + activity.currentUser.getLoginToken() + "&type=" + activity.currentUser.getUser_type());
                    } else {
                        // Runs clientInit in the already loaded page instead of reloading it.
                        activity.webView.loadUrl("javascript:clientInit()");
                    }
                    ToastUtils.instance().showTextToast(R.string.lucky_money);
                }
                break;
            case 1:
                if (activity.currentUser.getUser_type() != 1 &&
                        activity.currentUser.getUser_type() != -1 &&
                        activity.currentUser.getUser_type() != 0 &&
                        activity.webView != null) {
                    if (activity.returnedFromLogin) {
                        activity.returnedFromLogin = false;
                        activity.progressContainer.setVisibility(View.VISIBLE);
                        activity.webView.loadUrl(activity.lotteryUrl
                                + "?" + new HttpHelper().buildPublicParams() + "&width=" + activity.screenWidth
                                + "&densityDpi=" + activity.screenDensityDpi + "&token="
                                + activity.currentUser.getLoginToken() + "&type=" + activity.currentUser.getUser_type());
                    } else {
                        activity.webView.loadUrl("javascript:clientInit()");
                    }
                    ToastUtils.instance().showTextToast(R.string.lucky_guy_text);
                }
                break;
            // Same handling as types 0 and 1, but without a toast.
            case 2:
                if (activity.currentUser.getUser_type() != 1 &&
                        activity.currentUser.getUser_type() != -1 &&
                        activity.currentUser.getUser_type() != 0 &&
                        activity.webView != null) {
                    if (activity.returnedFromLogin) {
                        activity.returnedFromLogin = false;
                        activity.progressContainer.setVisibility(View.VISIBLE);
                        activity.webView.loadUrl(activity.lotteryUrl
                                + "?" + new HttpHelper().buildPublicParams() + "&width=" + activity.screenWidth
                                + "&densityDpi=" + activity.screenDensityDpi + "&token="
                                + activity.currentUser.getLoginToken() + "&type=" + activity.currentUser.getUser_type());
                    } else {
                        activity.webView.loadUrl("javascript:clientInit()");
                    }
                }
                break;
            case 3234:
                if (activity.webView != null) {
                    // Stops any in-flight load before loading the bundled asset page.
                    activity.webView.stopLoading();
                    activity.webView.loadUrl("file:///android_asset/web_file.html");
                }
                // The header and progress views change even when webView is null.
                activity.findViewById(R.id.lucky_brand_top).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lucky_day_top).setVisibility(View.GONE);
                activity.progressContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
