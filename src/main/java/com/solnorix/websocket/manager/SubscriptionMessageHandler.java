/*
 * Receives raw STOMP frames for the manager's subscription, parses each body into a Message with
 * the shared Gson instance, and passes chat messages to the listener. An empty body or a parse
 * failure gives the listener null, while a frame whose type is not exactly "MESSAGE" is dropped
 * without any callback. The manager's pendingMessage holds the last delivered message so that a
 * repeat is skipped.
 */
package com.solnorix.websocket.manager;

import cn.fullstacks.websocket.ListenerSubscription;

import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.model.Message;

import java.lang.reflect.Type;
import java.util.Map;

class SubscriptionMessageHandler implements ListenerSubscription {

    final WebSocketManager manager;
    final OnSubscriptionListener listener;

    SubscriptionMessageHandler(WebSocketManager manager, OnSubscriptionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onMessage(Map<String, String> headers, String body) {

        if (StringUtils.getInstance().isNullOrEmpty(body)) {
            listener.onMessage(null);
            return;
        }

        try {

            Type type = new MessageTypeToken2(this).getType();
            Message message = (Message) WebSocketManager.gson.fromJson(body, type);

            if (message == null
                    || StringUtils.getInstance().isNullOrEmpty(message.type)
                    || !message.type.equals("MESSAGE")) {
                return;
            }

            // 忽略与上一条相同的消息
            if (manager.pendingMessage != null && message.equals(manager.pendingMessage)) {
                return;
            }

            manager.pendingMessage = message;

            listener.onMessage(message);

        } catch (Exception e) {

            e.printStackTrace();

            listener.onMessage(null);
        }
    }
}
