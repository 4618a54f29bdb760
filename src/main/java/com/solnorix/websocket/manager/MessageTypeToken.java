/*
 * Gson type token for a single Message, used to parse each subscription frame body into an object.
 */
package com.solnorix.websocket.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.websocket.model.Message;

class MessageTypeToken extends TypeToken<Message> {

	final SubscriptionMessageListener listenerOwner;

	MessageTypeToken(SubscriptionMessageListener listenerOwner) {
		this.listenerOwner = listenerOwner;
	}
}
