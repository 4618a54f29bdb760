/*
 * Runs on the UI thread after ConnectCallback.onSuccess posts it, then logs the success and calls
 * the activity's onConnectSuccess through the callback's field.
 */
package viva.reader.liveroom;

import viva.reader.util.VivaLog;

class ConnectSuccessRunnable implements Runnable {
    final ConnectCallback callback;

    ConnectSuccessRunnable(ConnectCallback connectCallback) {
        this.callback = connectCallback;
    }

    @Override
    public void run() {
        VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "connect()_success");
        this.callback.activity.onConnectSuccess();
    }
}
