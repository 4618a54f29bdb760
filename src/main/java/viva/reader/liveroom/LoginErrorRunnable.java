/*
 * Shows the login-error toast at most once, using showLoginError as a one-shot flag that it
 * clears, then always calls onLoginError on the activity.
 */
package viva.reader.liveroom;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class LoginErrorRunnable implements Runnable {
    final LiveDetailActivity activity;

    LoginErrorRunnable(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    @Override
    public void run() {
        if (this.activity.showLoginError) {
            ToastUtils.instance().showTextToast(this.activity.getString(R.string.live_detail_login_error));
            this.activity.showLoginError = false;
        }
        this.activity.onLoginError();
    }
}
