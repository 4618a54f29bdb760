/*
 * Receives login results from the WebSocket library and moves both outcomes onto the UI thread. On
 * success, LoginSuccessRunnable connects with the returned session id; on failure,
 * LoginFailRunnable retries the login.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.LoginStatus;
import com.solnorix.websocket.callbacks.OnLoginListener;

import viva.reader.util.VivaLog;

class LoginCallback implements OnLoginListener {
    final LiveDetailActivity activity;

    LoginCallback(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    @Override
    public void onSuccess(String sessionId) {
        VivaLog.e(LiveDetailActivity.TAG, "Login_success()");
        this.activity.runOnUiThread(new LoginSuccessRunnable(this, sessionId));
    }

    @Override
    public void onFail(LoginStatus loginStatus) {
        // The status value is only logged; every failure is handled the same way.
        VivaLog.e(LiveDetailActivity.TAG, "Login_fail()_status=" + loginStatus.getValue());
        this.activity.runOnUiThread(new LoginFailRunnable(this));
    }
}
