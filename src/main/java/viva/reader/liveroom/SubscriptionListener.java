/*
 * Receives pushed messages from the WebSocket subscription, drops null ones and hands every other
 * message to a MessageRunnable on the activity's UI thread.
 */
package viva.reader.liveroom;

import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.model.Message;

class SubscriptionListener implements OnSubscriptionListener {
    final LiveDetailActivity activity;

    SubscriptionListener(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    @Override
    public void onMessage(Message message) {
        if (message != null) {
            this.activity.runOnUiThread(new MessageRunnable(this, message));
        }
    }
}
