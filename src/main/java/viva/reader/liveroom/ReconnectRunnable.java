/*
 * Restarts the WebSocket session for one session id. It disconnects the shared manager, flags both
 * the live and chat message lists for clearing, shows the login-error toast at most once, and then
 * connects again with the same id.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.manager.WebSocketManager;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.util.VivaLog;
import viva.reader.widget.ToastUtils;

class ReconnectRunnable implements Runnable {
    final LiveDetailActivity activity;
    final String sessionId;

    ReconnectRunnable(LiveDetailActivity liveDetailActivity, String sessionId) {
        this.activity = liveDetailActivity;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "reConnect()_sessionId1");
        WebSocketManager.getInstance(VivaApplication.getAppContext()).disconnect();
        // Both clear flags are set before connect is called again.
        this.activity.isClearLiveMessageList = true;
        this.activity.isClearChatMessageList = true;
        // This uses the same one-shot showLoginError handling as LoginErrorRunnable, so the toast
        // appears once across both paths until something sets the flag again.
        if (this.activity.showLoginError) {
            ToastUtils.instance().showTextToast(this.activity.getString(R.string.live_detail_login_error));
            this.activity.showLoginError = false;
        }
        VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "reConnect()_sessionId2");
        this.activity.connect(this.sessionId);
    }
}
