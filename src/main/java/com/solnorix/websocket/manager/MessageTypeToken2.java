/*
 * Gson TypeToken subclass whose getType() yields the Message type used to deserialize subscription
 * bodies; it also keeps the handler that created it.
 */
package com.solnorix.websocket.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.websocket.model.Message;

class MessageTypeToken2 extends TypeToken<Message> {

    final SubscriptionMessageHandler subscription;

    MessageTypeToken2(SubscriptionMessageHandler subscription) {
        super();
        this.subscription = subscription;
    }
}
