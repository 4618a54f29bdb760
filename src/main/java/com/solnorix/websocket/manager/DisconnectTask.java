/*
 * Tears down the manager's STOMP session when run: if a client exists, it unsubscribes the current
 * subscription when that subscription has a non-empty id, then disconnects. It clears the client,
 * the subscription and the connected flag, so later code sees no live session, and finally drops
 * the last message. Any exception is printed and swallowed, so the caller is never told that a
 * disconnect failed.
 */
package com.solnorix.websocket.manager;

import com.solnorix.utils.StringUtils;

import viva.reader.util.VivaLog;

class DisconnectTask implements Runnable {
    
    final WebSocketManager manager;

    DisconnectTask(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        try {
            VivaLog.e(WebSocketManager.TAG, "disconnect()");

            if (manager.stomp != null) {
                VivaLog.e(WebSocketManager.TAG, "mStom != null");

                if (manager.subscription != null && !StringUtils.getInstance().isNullOrEmpty(manager.subscription.getId())) {
                    VivaLog.e(WebSocketManager.TAG, "unsubscribe()");
                    manager.stomp.unsubscribe(manager.subscription.getId());
                    manager.subscription = null;
                }

                VivaLog.e(WebSocketManager.TAG, "disconnect()");
                manager.stomp.disconnect();
                manager.stomp = null;
                manager.connected = false;
            }

            if (manager.lastMessage != null) {
                manager.lastMessage = null;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
