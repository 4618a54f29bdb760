/*
 * Gson type token capturing List<Message>, so that fromJson can rebuild a JSON array as typed
 * Message elements.
 */
package com.solnorix.websocket.manager;

import com.google.gson.reflect.TypeToken;
import com.solnorix.websocket.model.Message;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<Message>> {

	final MessageListTask taskOwner;

	MessageListTypeToken(MessageListTask taskOwner) {
		this.taskOwner = taskOwner;
	}
}
