/*
 * Reacts to each broadcast it is registered for. It tells the player and then the video cache that
 * the network changed, and after that reconnects the WebSocket if one exists.
 */
package com.solnorix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnorix.manager.VideoCacheManager;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.websocket.manager.WebSocketManager;

public class ConnectionChangeReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        VivaPlayerInstance.onNetChanged();

        VideoCacheManager.onNetChanged();


        // The null check lets this receiver run before any socket has been made.
        if (WebSocketManager.getWebSocket() != null) {

            WebSocketManager.getWebSocket().reconnect();
        }

    }

}
