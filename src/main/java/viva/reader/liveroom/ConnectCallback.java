/*
 * Receives the WebSocket connection results for one session. Success is handed to the UI thread
 * through ConnectSuccessRunnable. A failure or a dropped connection is logged and calls the
 * activity's reConnect with the same session id, straight from the listener's thread.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.OnConnectListener;

import viva.reader.util.VivaLog;

class ConnectCallback implements OnConnectListener {
    final LiveDetailActivity activity;
    final String sessionId;

    ConnectCallback(LiveDetailActivity liveDetailActivity, String sessionId) {
        this.activity = liveDetailActivity;
        this.sessionId = sessionId;
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new ConnectSuccessRunnable(this));
    }

    @Override
    public void onFail() {
        VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "connect()_onFail");
        this.activity.reConnect(this.sessionId);
    }

    @Override
    public void onDisconnect() {
        VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "connect()_onDisconnect()");
        this.activity.reConnect(this.sessionId);
    }
}
